package com.dravono.apps.core.ui.base.recycler

import android.view.View
import com.dravono.apps.core.ui.theme.coloring.Coloring
import com.facebook.shimmer.ShimmerFrameLayout

/** A placeholder row shown while the list loads; it shimmers when its layout is a shimmer frame. */
class SkeletonViewHolder(view: View) : BaseViewHolder<Unit>(view) {

    fun bind(coloring: Coloring) {
        (itemView as? ShimmerFrameLayout)?.startShimmer()
    }
}
