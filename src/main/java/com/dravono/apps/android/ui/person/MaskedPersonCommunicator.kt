package com.dravono.apps.android.ui.person

import com.dravono.apps.android.ui.person.mask.Mask
import com.dravono.apps.android.ui.person.mask.NoMask
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Tells the profile screens which [Mask] the signed-in user wears; [NoMask] at first. */
class MaskedPersonCommunicator {

    private val masks = BehaviorSubject.createDefault<Mask>(NoMask)

    /** The current mask at once, then each change. */
    fun observeMask(): Observable<Mask> = masks

    fun setMask(mask: Mask) = masks.onNext(mask)
}
