/*
 * Pairs a formatted amount string with an optional time-period string that defaults to null.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

data class FeesEntity(val timePeriod: String? = null, val formattedAmount: String)
