package com.dravono.apps.android.ui.program.details

import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import org.threeten.bp.ZonedDateTime
import java.io.Serializable

/** What a program's details page is opened with: the session's id, title, times, format, place. */
data class ProgramSummary(
    val id: String,
    val title: String,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime,
    val format: ProgramFormat,
    val place: String?
) : Serializable
