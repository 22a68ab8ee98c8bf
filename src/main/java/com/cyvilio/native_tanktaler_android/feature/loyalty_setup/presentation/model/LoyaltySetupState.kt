package com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class LoyaltySetupState : Parcelable {

    /*
     * The empty state
     */
    @Parcelize
    object Empty : LoyaltySetupState()

    /*
     * The loading state
     */
    @Parcelize
    object Loading : LoyaltySetupState()

    /*
     * The state that holds the loyalty programs.
     */
    @Parcelize
    data class Updated(
        val loyaltyPrograms: List<LoyaltyProgramDetailsEntity>,
    ) : LoyaltySetupState()
}
