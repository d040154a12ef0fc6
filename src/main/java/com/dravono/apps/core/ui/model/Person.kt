package com.dravono.apps.core.ui.model

import java.io.Serializable

/**
 * A person as lists, meetings and profile pages show them. [id] is the person in the event,
 * [userId] the app user behind it (null when the person has no account).
 */
data class Person(
    val id: String,
    val userId: String?,
    val name: String,
    val firstName: String
) : Serializable
