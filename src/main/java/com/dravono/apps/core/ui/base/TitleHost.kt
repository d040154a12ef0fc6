package com.dravono.apps.core.ui.base

/** An activity whose toolbar title its fragments set. */
interface TitleHost {
    fun setToolbarTitle(title: String)
}
