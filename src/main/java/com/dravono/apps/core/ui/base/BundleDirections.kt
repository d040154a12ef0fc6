package com.dravono.apps.core.ui.base

import android.os.Bundle
import androidx.navigation.NavDirections

/** Navigation by the action [id] with [arguments]; each read gets its own copy of the arguments. */
class BundleDirections(private val id: Int, private val arguments: Bundle) : NavDirections {

    override fun getActionId() = id

    override fun getArguments() = Bundle(arguments)
}
