package com.dravono.apps.core.ui.model

/** The kinds of people a people list offers beside its people: those online now, or matches. */
enum class PeopleType { ONLINE, MATCHMAKING }
