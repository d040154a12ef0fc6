package com.dravono.apps.android.ui.filter

/** A filter a list offers: the query parameter [key], its [label] and the [values] to choose from. */
class Filter(val key: String, val label: String, val values: List<Value>) {
    class Value(val value: String, val label: String)
}
