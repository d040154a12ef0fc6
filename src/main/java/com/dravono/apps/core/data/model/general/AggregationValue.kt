package com.dravono.apps.core.data.model.general

import org.threeten.bp.ZonedDateTime
import java.io.Serializable

/** What a tab of a program view gathers: the sessions of a day or of a category. */
sealed class AggregationValue : Serializable

class DayItem(val date: ZonedDateTime?) : AggregationValue()

class CategoryItem(val id: String, val name: String?) : AggregationValue()
