package app.shared.core.common.ui.model.profile

/** A section of the user's own profile (an event's custom field), edited by its [key]. */
data class ProfileSection(val key: String, val title: String, val text: String?)
