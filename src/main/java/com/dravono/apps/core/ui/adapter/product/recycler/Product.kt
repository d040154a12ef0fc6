package com.dravono.apps.core.ui.adapter.product.recycler

import java.io.Serializable

/** A product shown by the event's exhibitors. */
data class Product(val id: String, val name: String) : Serializable
