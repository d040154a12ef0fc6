package com.dravono.apps.android.ui.person.edit.bio

/** A page of a paged editor, whose previous and next buttons go to [PageNavigationListener]. */
interface PageNavigable {
    fun setListener(listener: PageNavigationListener?)
}

interface PageNavigationListener {
    fun onNextPage()
    fun onPreviousPage()
}
