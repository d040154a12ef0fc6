/*
 * Returns the current date and time in the system's default time zone.
 */
package app.shared.core.common.time

import org.threeten.bp.ZonedDateTime

/** The current time. */
class TimeProvider {
    fun now(): ZonedDateTime = ZonedDateTime.now()
}
