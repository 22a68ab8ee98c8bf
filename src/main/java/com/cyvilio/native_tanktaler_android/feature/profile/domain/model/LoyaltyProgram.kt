/*
 * Parcelable record of one loyalty program that ties a domain entry to the presentation-layer
 * LoyaltyProvider type.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

import android.os.Parcelable

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProvider

import kotlinx.parcelize.Parcelize

/**
 * cardNumber and email are nullable, so an entry may carry either, both or neither.
 */
@Parcelize
data class LoyaltyProgram(val id: String,
                          val programName: String,
                          val isActive: Boolean,
                          val provider: LoyaltyProvider,
                          val cardNumber: String?,
                          val email: String?) : Parcelable
