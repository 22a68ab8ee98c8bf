/*
 * Holds the loyalty card chosen for the pay summary; loadCurrentLoyalty fills at most one field,
 * and Parcelize lets it be stored in a SavedStateHandle.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen

import android.os.Parcelable
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.model.LoyaltyProgramDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProgramEntity
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoyaltySetupState(
    val alreadySetupLoyalty: LoyaltyProgramEntity?,
    val needsSetupLoyalty: LoyaltyProgramDetailsEntity?,
) : Parcelable
