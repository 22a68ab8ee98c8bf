/*
 * Pairs a current balance with total and period category breakdowns, each nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model

data class BalanceDataDto(val current: Double?, val total: BalanceDataDetailsDto?, val period: BalanceDataDetailsDto?)
