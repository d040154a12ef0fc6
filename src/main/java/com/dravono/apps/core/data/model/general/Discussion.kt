package com.dravono.apps.core.data.model.general

import java.io.Serializable

/** A session's live discussion: its chat room [id] and [name]. */
data class Discussion(val id: String, val name: String) : Serializable
