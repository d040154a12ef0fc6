package com.dravono.apps.core.ui.adapter.product

import androidx.annotation.ColorInt

/** A category of products, drawn in its own [color]. */
data class ProductCategory(val id: String, val name: String, @ColorInt val color: Int)
