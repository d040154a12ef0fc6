package com.dravono.apps.core.ui.adapter.program

import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem
import com.dravono.apps.core.ui.model.Person
import org.threeten.bp.ZonedDateTime

/** A session of the event's program, as a list row. */
data class Program @JvmOverloads constructor(
    val id: String,
    val title: String,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
    val format: ProgramFormat,
    val place: String? = null,
    val bookmarked: Boolean = false,
    val speakers: List<Person> = emptyList(),
    val exhibitors: List<ExhibitorItem> = emptyList()
) : ProgramListState
