package com.dravono.apps.android.ui.program.details

import com.dravono.apps.core.ui.model.CustomField

/** The session's description (HTML) and its custom fields. */
data class ProgramInfoSection(val description: String?, val customFields: List<CustomField>?) : ProgramDetailsItem
