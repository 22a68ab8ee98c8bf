package com.cyvilio.native_tanktaler_android.view.dongle_pairing

/**
 * The ordinals are the value stored in the intent and matched in DonglePairingActivity, so new
 * values must go at the end.
 */
enum class DonglePairingTriggerType {
    /**
     * Representing pairing dongle in onboarding.
     */
    APP_START_ONBOARDING,

    /**
     * Representing pairing in vehicle review screen.
     */
    APP_START_VEHICLE_REVIEW,

    /**
     * Representing pairing in home screen using force premium feature.
     */
    HOME_FORCE_PREMIUM,

    /**
     * Representing pairing started from the profile.
     */
    PROFILE_PAIR_DONGLE,

    /**
     * Representing pairing started from the car details.
     */
    CAR_DETAIL_PAIR_DONGLE
}
