package com.dravono.apps.core.ui.model

import java.io.Serializable

/** The company on a person's profile. */
data class Company(val id: String, val name: String) : Serializable
