package com.dravono.apps.android.ui.myvisit

import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import java.io.Serializable

/** Which tabs My Visit shows, in order. */
data class MyVisitsConfig(val tabs: List<MyVisitTabType>) : Serializable
