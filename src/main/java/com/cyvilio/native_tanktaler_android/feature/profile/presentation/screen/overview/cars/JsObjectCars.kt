/*
 * Bridge the page calls as "Android". Each annotated method just forwards to a screen callback,
 * and WebView invokes these on its own background thread, not the main thread.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars

import android.webkit.JavascriptInterface

class JsObjectCars(
    private val onCarCreated: () -> Unit,
    private val onUpdateCars: () -> Unit,
    private val onSetCarAsPreferred: (String) -> Unit
) {

    @JavascriptInterface
    fun createdCars() {
        onCarCreated()
    }

    @JavascriptInterface
    fun setCarAsPreferred(thingId: String) {
        onSetCarAsPreferred(thingId)
    }

    @JavascriptInterface
    fun updatedCars() {
        onUpdateCars()
    }
}
