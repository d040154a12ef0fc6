package com.dravono.apps.core.data.api

/** A page of a backend list; [nextCursor] asks for the next one, null on the last. */
class Page<T>(val items: List<T>, val total: Int, val nextCursor: String?)
