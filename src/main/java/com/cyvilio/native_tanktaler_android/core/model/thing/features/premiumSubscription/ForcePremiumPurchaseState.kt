package com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription

/**
 * Determines the current state of ForcePremiumPurchase
 */
enum class ForcePremiumPurchaseState(val serverString: String) {

    /**
     * No purchase is requested
     */
    NO_REQUEST("NO_PURCHASE_REQUEST"),

    /**
     * Purchase is requested, but the user may skip it
     */
    ALLOW_SKIP("PURCHASE_REQUEST_WITH_SKIP"),

    /**
     * Purchase must be completed by the user.
     */
    FORCE_PURCHASE("PURCHASE_REQUEST_ENFORCED");

    /**
     * Case is ignored. Null or any unmatched value falls back to NO_REQUEST, so an unknown server
     * value never asks for a purchase.
     */
    companion object {
        @JvmStatic
        fun parse(serverString: String?): ForcePremiumPurchaseState = values()
                .firstOrNull { it.serverString.equals(serverString, ignoreCase = true) } ?: NO_REQUEST
    }
}
