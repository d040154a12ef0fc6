package com.dravono.apps.android.ui.meet

import org.threeten.bp.ZonedDateTime
import java.io.Serializable

/** A time in which a meeting can be requested. */
data class Slot(val startDate: ZonedDateTime, val endDate: ZonedDateTime) : Serializable

/** The slots offered together for a meeting request. */
data class SlotsGroup(val slots: List<Slot>) : Serializable
