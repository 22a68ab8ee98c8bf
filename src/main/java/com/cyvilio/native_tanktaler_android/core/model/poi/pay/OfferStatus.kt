/*
 * Availability states of an offer, matched from JSON by their exact constant names.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

import com.google.gson.annotations.SerializedName

enum class OfferStatus {

    @SerializedName("UNAVAILABLE")
    UNAVAILABLE,

    @SerializedName("AVAILABLE")
    AVAILABLE,

    @SerializedName("WAITING_FOR_PAYMENT")
    WAITING_FOR_PAYMENT,

    @SerializedName("UNKNOWN")
    UNKNOWN;

    /**
     * Only UNKNOWN is rejected; every other status, including UNAVAILABLE, counts as usable.
     */
    val canBeUsedInTransactions: Boolean
        get() = when (this) {
            UNKNOWN -> false
            else -> true
        }
}
