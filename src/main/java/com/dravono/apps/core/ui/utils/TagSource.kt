package com.dravono.apps.core.ui.utils

/** Where a tags field's tags come from. */
enum class TagSource { USER_TAGS }
