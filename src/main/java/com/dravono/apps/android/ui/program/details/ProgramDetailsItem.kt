package com.dravono.apps.android.ui.program.details

import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.program.ProgramHeaderItem
import com.dravono.apps.core.ui.adapter.vh.ProgramSection
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.model.CustomField
import com.dravono.apps.core.ui.model.Person
import lib.mobile.app.shared.feature.carousel.cards.CarouselCard

/** A section of a session's details page. */
interface ProgramDetailsItem

/** A section that may offer the "bookmark this session" hint. */
interface HintSection {
    fun isEnabled(): Boolean
}

/** The session's title, times, place, bookmark and exhibitors; the hint is offered while not bookmarked. */
data class HeaderSection(val header: ProgramHeaderItem) : ProgramDetailsItem, HintSection {
    override fun isEnabled() = !header.isBookmarked
}

/** Stands for the sections while they load. */
object SkeletonSection : ProgramDetailsItem

/** A titled group of fields. */
data class FieldGroup(val title: String, val fields: List<CustomField>)

data class FieldGroupSection(val content: FieldGroup) : ProgramDetailsItem

/** A titled group of documents. */
data class DocumentGroup(val title: String, val documents: List<DocumentItem>)

data class GroupSection(val content: DocumentGroup) : ProgramDetailsItem

/** A titled list of people. */
data class PeopleList(val title: String, val people: List<Person>)

data class PeopleSection(val content: PeopleList) : ProgramDetailsItem

data class CardsSection(val content: CarouselCard) : ProgramDetailsItem

data class ProgramsSection(val content: ProgramSection) : ProgramDetailsItem

/** The session's video and its live discussion; rebinding restarts the player. */
data class VideoSection(val stream: VideoStream, val discussion: Discussion?, val rebind: Boolean) : ProgramDetailsItem {
    fun needsRebind() = rebind
}
