package com.dravono.apps.android.ui.exhibitor.details.model

import java.io.Serializable

/** The head of an exhibitor's page. */
data class InfoSection(
    val name: String,
    val image: String?,
    val subtitle: String?,
    val location: String?,
    val isBookmarked: Boolean
) : Serializable
