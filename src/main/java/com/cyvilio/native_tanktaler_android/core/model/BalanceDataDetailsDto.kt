/*
 * Holds nine nullable balance amounts, one per category; any of them may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model

data class BalanceDataDetailsDto(
        val collected: Double?,
        val redeemed: Double?,
        val trip: Double?,
        val topUp: Double?,
        val campaign: Double?,
        val referral: Double?,
        val donglePairing: Double?,
        val support: Double?,
        val other: Double?)
