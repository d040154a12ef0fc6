package com.dravono.apps.core.ui.adapter.program

/** A row of a program list. */
interface ProgramListState
