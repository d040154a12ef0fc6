package shared.common.app.ui.model.section.base

import androidx.annotation.StringRes

/** The title row of a section of a page; with [seeAll] it links to the whole list. */
data class SectionModel @JvmOverloads constructor(@StringRes val title: Int, val seeAll: Boolean = false)
