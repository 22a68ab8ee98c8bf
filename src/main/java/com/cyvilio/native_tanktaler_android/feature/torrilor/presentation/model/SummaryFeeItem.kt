/*
 * Pairs a title string with the list of fee entries grouped under it.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

data class SummaryFeeItem(
    val title: String,
    val fees: List<FeeEntity>
)
