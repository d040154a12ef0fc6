package shared.ui.core.app.features.sections.people

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.base.recycler.BaseAdapter
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.model.Person

/** A row of a people list: one person. */
data class PeopleListItem(val person: Person)

/** Lists people, one row each; a tap opens them all as a carousel at that person. */
class PeopleAdapter(private val callbacks: Callbacks) : BaseAdapter<PeopleListItem, RecyclerView.ViewHolder>() {

    interface Callbacks {
        fun openCarousel(person: Person, people: List<@JvmWildcard Person>, position: Int)
        fun onPeopleTypeSelected(peopleType: PeopleType) {}
        fun onPersonClicked(person: Person) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply { setPadding(32, 0, 32, 0) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        row.removeAllViews()
        val people = items.map { it.person }
        row.addRow(people[position].name, { callbacks.openCarousel(people[position], people, position) })
    }
}
