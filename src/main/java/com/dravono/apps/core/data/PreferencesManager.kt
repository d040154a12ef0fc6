package com.dravono.apps.core.data

import android.content.Context
import com.dravono.apps.android.najahconnect.R

/** The app's settings and one-time flags, kept in SharedPreferences. */
class PreferencesManager(private val context: Context) {

    private val prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    var alreadyLaunchedAttendees: Boolean
        get() = prefs.getBoolean(KEY_LAUNCHED_ATTENDEES, false)
        set(value) = prefs.edit().putBoolean(KEY_LAUNCHED_ATTENDEES, value).apply()

    var alreadyLaunchedExhibitorHint: Boolean
        get() = prefs.getBoolean(KEY_LAUNCHED_EXHIBITOR_HINT, false)
        set(value) = prefs.edit().putBoolean(KEY_LAUNCHED_EXHIBITOR_HINT, value).apply()

    /** Mirrors the backend's "products-for-you" among my dismissed hints. */
    var forYouHintDismissed: Boolean
        get() = prefs.getBoolean(KEY_FOR_YOU_HINT_DISMISSED, false)
        set(value) = prefs.edit().putBoolean(KEY_FOR_YOU_HINT_DISMISSED, value).apply()

    /** The event this app is for; res/values/config.xml gives the default. */
    var eventId: String
        get() = prefs.getString(KEY_EVENT_ID, null) ?: context.getString(R.string.event_id)
        set(value) = prefs.edit().putString(KEY_EVENT_ID, value).apply()

    /** Where the event backend answers; res/values/config.xml gives the default. */
    var apiBaseUrl: String
        get() = prefs.getString(KEY_API_BASE_URL, null) ?: context.getString(R.string.api_base_url)
        set(value) = prefs.edit().putString(KEY_API_BASE_URL, value).apply()

    private companion object {
        const val KEY_LAUNCHED_ATTENDEES = "already_launched_attendees"
        const val KEY_LAUNCHED_EXHIBITOR_HINT = "already_launched_exhibitor_hint"
        const val KEY_API_BASE_URL = "api_base_url"
        const val KEY_EVENT_ID = "event_id"
        const val KEY_FOR_YOU_HINT_DISMISSED = "for_you_hint_dismissed"
    }
}
