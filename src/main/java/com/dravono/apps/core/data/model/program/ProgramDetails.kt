package com.dravono.apps.core.data.model.program

import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.model.Person
import org.threeten.bp.ZonedDateTime

/** A session as the backend describes it, with its speakers, exhibitors, links and documents. */
class ProgramDetails(
    val id: String,
    val title: String,
    val description: String?,
    val startDate: String,
    val endDate: String,
    val format: String?,
    val place: String?,
    val trackId: String?,
    val speakers: List<Person>?,
    val exhibitors: List<ExhibitorDto>?,
    val bookmarked: Boolean,
    val attendeesCount: Int,
    val canRate: Boolean,
    val rating: Float?,
    val video: VideoDto?,
    val discussion: Discussion?,
    val buttons: List<ButtonDto>?,
    val documents: List<DocumentItem>?,
    val customFields: List<FieldDto>?,
    val fieldGroups: List<FieldGroupDto>?
) {
    class ExhibitorDto(val id: String, val name: String, val image: String?, val subtitle: String?, val location: String?, val bookmarked: Boolean)
    class VideoDto(val url: String, val thumbnailUrl: String?)
    class ButtonDto(val title: String, val iconUrl: String?, val color: Int, val url: String)
    class FieldDto(val id: String, val label: String, val value: String?)
    class FieldGroupDto(val title: String, val fields: List<FieldDto>)
}

/** The session as a list row. */
fun ProgramDetails.toProgram() = Program(id, title, ZonedDateTime.parse(startDate), ZonedDateTime.parse(endDate),
    ProgramFormat.values().firstOrNull { it.name == format } ?: ProgramFormat.UNKNOWN, place)
