package com.dravono.apps.android.ui.exhibitor.details

import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection
import java.io.Serializable

/** One page of the exhibitor carousel: the exhibitor, its event, and what is known of it already. */
data class ExhibitorFragmentItem(val id: String, val eventId: String, val infoSection: InfoSection?) : Serializable
