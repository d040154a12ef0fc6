package com.dravono.apps.core.ui.adapter.product

import com.dravono.apps.core.ui.adapter.product.recycler.Product

/** The products a page lists. */
class ProductList(val products: List<Product>)
