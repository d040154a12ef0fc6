package shared.ui.core.app.features.sections.people

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.model.Person

/** A row of a people list: one person. */
data class PeopleListItem(val person: Person)

/**
 * Lists people, one row each; a tap opens them all as a carousel at that person. The
 * [peopleTypes] come first, each a row that opens those people.
 */
class PeopleAdapter(private val callbacks: Callbacks) : BaseAdapter<PeopleListItem, RecyclerView.ViewHolder>() {

    interface Callbacks {
        fun openCarousel(person: Person, people: List<@JvmWildcard Person>, position: Int)
        fun onPeopleTypeSelected(peopleType: PeopleType) {}
        fun onPersonClicked(person: Person) {}
    }

    /** The kinds of people offered above the people. */
    var peopleTypes: List<PeopleType> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = peopleTypes.size + items.size

    override fun getItemViewType(position: Int) = if (position < peopleTypes.size) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply { setPadding(32, 0, 32, 0) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        row.removeAllViews()
        val people = items.map { it.person }
        val personIndex = position - peopleTypes.size
        val added = if (personIndex < 0) row.addRow(row.context.getString(if (peopleTypes[position] == PeopleType.ONLINE) R.string.common_online_people
            else R.string.people_matchmaking_criteria), { callbacks.onPeopleTypeSelected(peopleTypes[position]) })
        else row.addRow(people[personIndex].name, { callbacks.openCarousel(people[personIndex], people, personIndex) })
        (added as ViewGroup).getChildAt(0).id = R.id.title
    }
}
