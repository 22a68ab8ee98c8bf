package com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription

/**
 * Determines the type of a PremiumSubscription
 */
enum class PremiumSubscriptionType(val serverString: String) {

    /**
     * Purchased as subscription
     */
    SUBSCRIPTION("SUBSCRIPTION"),

    /**
     * The premium subscription is valid without time limit.
     */
    FOREVER("FOREVER"),

    /**
     * The premium subscription is sponsored
     */
    SPONSORED("SPONSORED"),

    /**
     * Can be used as Fallback.
     */
    UNKNOWN("");

    /**
     * Case is ignored. Null or any unmatched value falls back to UNKNOWN instead of throwing, as
     * valueOf would.
     */
    companion object {
        @JvmStatic
        fun parse(serverString: String?): PremiumSubscriptionType =
                values().firstOrNull { it.serverString.equals(serverString, ignoreCase = true) } ?: UNKNOWN
    }
}
