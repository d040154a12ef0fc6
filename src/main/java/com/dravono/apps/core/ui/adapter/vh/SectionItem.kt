package com.dravono.apps.core.ui.adapter.vh

/** A section of a details page that reports when it is seen. */
interface SectionItem
