/*
 * Lists four onboarding destinations, each built with a string equal to its name.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model

internal enum class OnBoardingType(value: String) {
    RYD_PAY("RYD_PAY"),
    VEHICLE_REVIEW("VEHICLE_REVIEW"),
    DONGLE_SETUP("DONGLE_SETUP"),
    MAIN("MAIN")
}
