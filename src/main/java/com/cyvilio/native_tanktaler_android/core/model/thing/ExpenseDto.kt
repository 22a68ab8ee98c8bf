/*
 * One expense: a category, a Double price and a currency, each nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class ExpenseDto(
    val category: String?,
    val price: Double?,
    val currency: String?,
)
