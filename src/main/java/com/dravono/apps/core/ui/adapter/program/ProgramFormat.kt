package com.dravono.apps.core.ui.adapter.program

/** How a session is held. */
enum class ProgramFormat { UNKNOWN, LIVE, ON_DEMAND, IN_PERSON, ROUNDTABLE }
