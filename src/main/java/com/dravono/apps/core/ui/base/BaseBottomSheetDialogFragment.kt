/*
 * A bottom sheet whose clearViewCache does nothing unless a subclass overrides it.
 */
package com.dravono.apps.core.ui.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    open fun clearViewCache() {}
}
