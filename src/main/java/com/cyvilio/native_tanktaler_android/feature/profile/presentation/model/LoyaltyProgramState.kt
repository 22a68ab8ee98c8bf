/*
 * Immutable UI state for the loyalty program list. The defaults mean not loading, no programs, no
 * error and available. Being Parcelable, it can be written into a Bundle or Parcel.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoyaltyProgramState(
    val isLoading: Boolean = false,
    val loyaltyPrograms: List<LoyaltyProgramEntity> = emptyList(),
    val errorMessage: String = "",
    val hasError: Boolean = false,
    val isNotAvailable: Boolean = false
) : Parcelable {

    /**
     * Each list element prints through LoyaltyProgramEntity's own toString.
     */
    override fun toString(): String {
        return "LoyaltyProgramState(isLoading=$isLoading, loyaltyPrograms=$loyaltyPrograms, " +
            "errorMessage=$errorMessage, hasError=$hasError, isNotAvailable=$isNotAvailable)"
    }
}
