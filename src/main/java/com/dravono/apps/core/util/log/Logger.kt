package com.dravono.apps.core.util.log

import timber.log.Timber

/** The app's log, written through Timber. */
object Logger {

    @JvmStatic
    fun warn(message: String) = Timber.w(message)

    @JvmStatic
    fun error(message: String) = Timber.e(message)
}
