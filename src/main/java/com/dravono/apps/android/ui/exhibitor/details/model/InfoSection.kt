package com.dravono.apps.android.ui.exhibitor.details.model

import com.dravono.apps.core.ui.model.Person
import java.io.Serializable

/** The head of an exhibitor's page; what a list already knows of it fills the first five. */
data class InfoSection @JvmOverloads constructor(
    val name: String,
    val image: String?,
    val subtitle: String?,
    val location: String?,
    val isBookmarked: Boolean,
    val description: String? = null,
    val website: String? = null,
    val videoUrl: String? = null,
    val contact: Person? = null
) : Serializable
