/*
 * Binds a PeopleList as a title and one row per person's name; tapping a row reports that person
 * with the whole list and the person's index.
 */
package shared.ui.core.app.features.sections.people

import android.view.View
import android.view.ViewGroup
import com.dravono.apps.android.najahconnect.R
import com.dravono.apps.android.ui.program.details.PeopleList
import com.dravono.apps.core.ui.adapter.vh.addRow
import com.dravono.apps.core.ui.adapter.vh.TitledRowsHolder
import com.dravono.apps.core.ui.model.PeopleType
import com.dravono.apps.core.ui.model.Person
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.dravono.apps.core.ui.utils.inflate

/** A titled list of people; a tap opens them as a carousel at that person. */
class PeopleSectionHolder(view: View, private val callbacks: Callbacks) : TitledRowsHolder<PeopleList>(view) {

    interface Callbacks {
        fun onPersonCarouselClick(person: Person, people: List<Person>, position: Int)
        fun onPeopleTypeClick(peopleType: PeopleType) {}
        fun onPersonSelected(person: Person) {}
    }

    /**
     * Inflates section_program_list for each new holder.
     */
    class Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks) = PeopleSectionHolder(parent.inflate(R.layout.section_program_list), callbacks)
    }

    override fun bind(item: PeopleList, coloring: Coloring) {
        bindTitle(item.title, coloring)
        // For people [A, B, C], tapping B reports B, the list and position 1.
        item.people.forEachIndexed { i, person -> items.addRow(person.name, { callbacks.onPersonCarouselClick(person, item.people, i) }) }
    }

    /**
     * One shared factory, exposed to Java callers as a static field.
     */
    companion object {
        @JvmField
        val factory = Factory()
    }
}
