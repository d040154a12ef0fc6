package com.dravono.apps.core.data.api

/** One page of a backend list: its [items], how many there are in all, and the cursor of the next page. */
class Page<T>(val items: List<T>, val total: Int, val nextCursor: String?)
