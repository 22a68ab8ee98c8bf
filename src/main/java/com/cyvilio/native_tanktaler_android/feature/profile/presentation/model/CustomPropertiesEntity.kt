package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Custom properties entity
 *
 * This class represents the custom properties entity at the presentation layer.
 */
@Parcelize
data class CustomPropertiesEntity(
    val phoneNumber: String
): Parcelable {

    /**
     * Same format as the generated data-class string; the phone number appears unmasked.
     */
    override fun toString(): String {
        return "CustomPropertiesEntity(phoneNumber=$phoneNumber)"
    }
}
