/*
 * Turns a zoned time into text: converts it to the settings' zone, then formats it with the
 * style's pattern in the settings' locale.
 */
package com.dravono.apps.core.ui.utils.date

import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

enum class DateFormatStyle(val pattern: String) {
    TIME_ONLY("HH:mm"),
    DATE_FULL_YEAR("EEE d MMM yyyy, HH:mm")
}

/** Formats dates in the zone and locale of its [settings]. */
class DateFormatter(val settings: Settings = Settings()) {

    /**
     * The defaults are read when Settings is created, not at each format call.
     */
    data class Settings(val zone: ZoneId = ZoneId.systemDefault(), val locale: Locale = Locale.getDefault())

    fun format(date: ZonedDateTime, style: DateFormatStyle): String =
        date.withZoneSameInstant(settings.zone).format(DateTimeFormatter.ofPattern(style.pattern, settings.locale))
}
