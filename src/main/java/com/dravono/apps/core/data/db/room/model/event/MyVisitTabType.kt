package com.dravono.apps.core.data.db.room.model.event

/** The tabs of My Visit. */
enum class MyVisitTabType { PEOPLE, PRODUCTS, SCHEDULE, SLOTS, VIDEOS }
