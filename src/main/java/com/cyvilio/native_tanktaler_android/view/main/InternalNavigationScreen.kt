/*
 * Pairs each internal screen with an anchor string; every anchor starts with a hash except Main's
 * and PaymentMethod's.
 */
package com.cyvilio.native_tanktaler_android.view.main

enum class InternalNavigationScreen(val anchor: String) {
    Main("UNKNOWN"),
    OldDtcs("#old_dtcs"),
    Events("#eventlog"),
    Help("#help"),
    Profile("#profile"),
    PaymentMethod("payment-method"),
    TCOTopup("#refill"),
    CarDetails("#vehicle"),
    CarDetailsDrivingScore("#drivingScore"),
    TravelInformation("#travelinfo")
}
