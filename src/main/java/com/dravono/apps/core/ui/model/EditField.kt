package com.dravono.apps.core.ui.model

import java.io.Serializable

/** A field of the generic editor; it comes back edited in the editor's result. */
sealed class EditField : Serializable {
    abstract val title: String
    abstract val isFocused: Boolean
}

/** Stars from [minRating] to five. */
data class RatingField(override val title: String, val rating: Float, val minRating: Float, override val isFocused: Boolean = false) : EditField()

/** Comma-separated tags of [source]. */
data class TagsField(
    override val title: String,
    val explanation: String,
    val source: com.dravono.apps.core.ui.utils.TagSource,
    val tags: List<String>?,
    override val isFocused: Boolean
) : EditField()

data class TextField(override val title: String, val hint: String, val text: String?, val maxLength: Int, override val isFocused: Boolean) : EditField()

/** Which field the editor opens on. */
enum class EditFocus { NO_FOCUS, TAGS, TEXT }
