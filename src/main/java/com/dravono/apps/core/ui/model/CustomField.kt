package com.dravono.apps.core.ui.model

import java.io.Serializable

/** A field an event adds to profiles or sessions: its id, its label and its value. */
abstract class CustomField : Serializable {
    abstract val id: String
    abstract val title: String
    abstract val value: String?
}

/** A custom field holding an image, [value] being the image's URI. */
data class ImageField(
    override val id: String,
    override val title: String,
    val isEditable: Boolean,
    override val value: String?
) : CustomField()

/** A custom field holding a text. */
data class TextCustomField(
    override val id: String,
    override val title: String,
    val isEditable: Boolean,
    override val value: String?
) : CustomField()
