/*
 * One-off event the park-now screen gets when the session-start PATCH fails or throws.
 */
package com.cyvilio.native_tanktaler_android.core.easypark

sealed class EasyParkNowUIEvent {
    object FailedToStartParkingSession : EasyParkNowUIEvent()
}
