package com.dravono.apps.core.data.api

/** One page of a backend list: its [items] and how many there are in all. */
class Page<T>(val items: List<T>, val total: Int)
