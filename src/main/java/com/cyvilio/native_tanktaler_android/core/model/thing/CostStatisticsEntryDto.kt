/*
 * Groups one date string with its list of expenses; either may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class CostStatisticsEntryDto(
    val date: String?,
    val expenses: List<ExpenseDto>?,
)
