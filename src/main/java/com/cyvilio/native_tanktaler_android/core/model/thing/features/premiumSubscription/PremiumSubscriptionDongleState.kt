package com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription

/**
 * PremiumSubscription states of the dongle
 */
enum class PremiumSubscriptionDongleState(val serverStrings: Set<String>) {

    /**
     * User has no valid premium subscription states on the dongle.
     */
    APP_ONLY(setOf("APP_ONLY", "APP-ONLY")),

    /**
     * Waiting for a dongle or for a payment
     */
    WAITING_FOR_DONGLE_OR_PAYMENT(setOf("WAITING_FOR_DONGLE", "WAITING-FOR-DONGLE",
            "WAITING_FOR_PAYMENT", "WAITING-FOR-PAYMENT")),

    /**
     * Premium subscription is active on the dongle.
     */
    PREMIUM(setOf("PREMIUM", "PREMIUM_LEGACY")),

    /**
     * Fallback for this instance
     */
    UNKNOWN(emptySet());


    /**
     * Matching is exact and case-sensitive, so every accepted spelling, with underscore or hyphen,
     * must be listed. Null or any other string yields UNKNOWN, whose empty set never matches.
     */
    companion object {
        @JvmStatic
        fun parse(serverString: String?): PremiumSubscriptionDongleState = values()
                .firstOrNull { serverString in it.serverStrings } ?: UNKNOWN
    }
}
