package com.dravono.apps.core.ui.adapter.exhibitor

/** A row of an exhibitor list. */
interface ExhibitorListItem
