package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty

import android.webkit.JavascriptInterface

class JsObjectLoyalty(private val onLoyaltyAddOrDelete: (() -> Unit)) {
    private var lastTriggerTime:Long=0

    @JavascriptInterface
    fun receiveMessage(): Boolean {
        // Only a call with no pending trigger fires. A call more than 3000 ms after the last one
        // that fired clears the timer first, so it fires itself.
        if (System.currentTimeMillis() > (lastTriggerTime + 3000)) {
            lastTriggerTime = 0
        }
        if (lastTriggerTime == 0L) {
            lastTriggerTime = System.currentTimeMillis()
            onLoyaltyAddOrDelete()
        }
        return true
    }
}
