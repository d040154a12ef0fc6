package com.dravono.apps.core.ui.base.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list whose rows take [widthRatio] of the list's width less [spacing] pixels, so the
 * neighbours of the centred row peek in.
 */
class CenterItemLayoutManager(context: Context, private val widthRatio: Float, private val spacing: Int) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams) = super.checkLayoutParams(lp) && lp.width == itemWidth

    override fun generateDefaultLayoutParams() = sized(super.generateDefaultLayoutParams())

    override fun generateLayoutParams(lp: android.view.ViewGroup.LayoutParams) = sized(super.generateLayoutParams(lp))

    private val itemWidth get() = (width * widthRatio).toInt() - spacing

    private fun sized(lp: RecyclerView.LayoutParams) = lp.apply { width = itemWidth }

    companion object {
        fun create(context: Context, widthRatio: Float, spacing: Int) = CenterItemLayoutManager(context, widthRatio, spacing)
    }
}
