/*
 * Lists people by name in item_saved_row rows with the bookmark hidden. A tap reports the person
 * together with every person in the list and that person's index among them.
 */
package shared.design.base.core.ui.components.people

import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/** A row of a people list. */
interface PeopleListItem

/** A person's row. */
class PersonListItem(val person: Person) : PeopleListItem

/** People by name; a tap reports the person with all the people listed. */
class PeopleAdapter(private val callbacks: Callbacks) : BaseAdapter<PeopleListItem, PeopleAdapter.PersonViewHolder>() {

    interface Callbacks {
        fun onPersonClicked(person: Person, people: List<@JvmWildcard Person>, position: Int)
        fun onPeopleTypeClicked(peopleType: PeopleType) {}
        fun onPersonActionClicked(person: Person) {}
    }

    /**
     * Built anew on each access from the current items, so a tap reflects the list as it is at
     * that moment.
     */
    private val people get() = items.filterIsInstance<PersonListItem>().map { it.person }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PersonViewHolder(parent.inflate(R.layout.item_saved_row))

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        // Each item must be a PersonListItem, as this cast requires.
        val person = (items[position] as PersonListItem).person
        holder.bind(person, coloring)
        // With three people, tapping the second reports position 1.
        holder.itemView.setOnClickListener { callbacks.onPersonClicked(person, people, people.indexOf(person)) }
    }

    class PersonViewHolder(view: View) : BaseViewHolder<Person>(view) {
        private val name: TextView = view.findViewById(R.id.title)

        override fun bind(item: Person, coloring: Coloring) {
            name.text = item.name
            name.setTextColor(coloring.primaryTextColor)
            // The bookmark is hidden again on every bind.
            itemView.findViewById<View>(R.id.bookmark).visibility = View.GONE
        }
    }
}
