package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Card entity
 *
 * This class represents the card entity at the presentation layer.
 */
@Parcelize
data class CardEntity(
    val cardNumber: String,
): Parcelable {

    /**
     * Same format as the generated data-class string, with the full card number.
     */
    override fun toString(): String {
        return "CardEntity(cardNumber=$cardNumber)"
    }
}
