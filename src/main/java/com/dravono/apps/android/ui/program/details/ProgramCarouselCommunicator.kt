package com.dravono.apps.android.ui.program.details

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Links the program carousel activities and their program pages for picture-in-picture: the
 * activity reports the user leaving it, the shown page then puts its video in
 * picture-in-picture, and a carousel already in picture-in-picture is asked to close when another
 * page goes there or starts its session (one picture-in-picture at a time).
 */
class ProgramCarouselCommunicator {

    private val leaveHints = PublishSubject.create<Boolean>()
    private val closes = PublishSubject.create<Boolean>()

    /** true: the user leaves the carousel. */
    fun notifyUserLeaveHint(leaving: Boolean) = leaveHints.onNext(leaving)

    /** The leave hints; true asks the shown page to enter picture-in-picture. */
    fun visibilityStream(): Observable<Boolean> = leaveHints

    /** A page's program leaves (false) or takes (true) the full screen. */
    fun setProgramVisible(visible: Boolean) = closes.onNext(!visible)

    /** A page starts its program's session. */
    fun setStartRequested(requested: Boolean) = closes.onNext(requested)

    /** true asks a carousel in picture-in-picture to close. */
    val closeRequests: Observable<Boolean> get() = closes
}
