/*
 * Binds each MembersListState to an item_member row that shows only the person's name. A tap calls
 * Listener.onPersonClicked with the tapped person, every person of the adapter's items in list
 * order, and the row's adapter position, so the receiver can page through the whole team starting
 * from the tapped one. The listener's other two methods have empty defaults, so an implementer
 * needs only the click handler.
 */
package app.ui.common.adapter.people.list.members

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.base.recycler.BaseViewHolder
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/** A team's people, a row each; a tap goes to [listener] with the whole team. */
class MembersPresenter(private val listener: Listener) : BaseAdapter<MembersListState, MembersPresenter.MemberViewHolder>() {

    interface Listener {
        fun onPersonClicked(person: Person, people: List<@JvmWildcard Person>, startSelectedPosition: Int)

        fun onPeopleTypeClicked(peopleType: PeopleType) {}

        fun onPersonActionClicked(person: Person) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MemberViewHolder(parent.inflate(R.layout.item_member))

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) = holder.bind(items[position], coloring)

    inner class MemberViewHolder(view: View) : BaseViewHolder<MembersListState>(view) {
        private val name: TextView = view.findViewById(R.id.name)

        override fun bind(item: MembersListState, coloring: Coloring) {
            name.text = item.person.name
            // The people list is built from items when the tap happens, not when the row is bound;
            // adapterPosition is RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener { listener.onPersonClicked(item.person, items.map { it.person }, adapterPosition) }
        }
    }
}
