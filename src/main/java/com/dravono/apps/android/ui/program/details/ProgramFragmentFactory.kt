package com.dravono.apps.android.ui.program.details

import java.io.Serializable

/** The sessions a program carousel pages through, one page each, from [position]. */
class ProgramFragmentFactory(val programs: List<ProgramSummary>, val position: Int) : Serializable {

    /** The page of the session at [index]; the carousel offers the bookmark hint. */
    fun createFragment(index: Int) = ProgramDetailsFragment.newInstance(programs[index], true)
}
