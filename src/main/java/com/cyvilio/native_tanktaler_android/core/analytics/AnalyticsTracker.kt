/*
 * Sends app events to Firebase Analytics. Each method builds a Bundle of string parameters and
 * logs it under a fixed event name. Button clicks and implicit events carry the feature label and
 * an action type, and implicit events add an optional value; screen views carry only the screen
 * name.
 */
package com.cyvilio.native_tanktaler_android.core.analytics

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class AnalyticsTracker {
    val analytics = Firebase.analytics

    /**
     * Runs on every construction, so creating a tracker switches collection on for the app.
     */
    init {
        analytics.setAnalyticsCollectionEnabled(true)
    }

    fun logButtonClick(
        feature: AnalyticsFeature,
        actionType: String,
    ) {
        val bundle =
            Bundle().also {
                it.putString("Feature", feature.featureName)
                it.putString("ActionType", actionType)
            }
        analytics.logEvent("button_click", bundle)
    }

    fun logImplicitEvent(
        feature: AnalyticsFeature,
        actionType: String,
        value: String?,
    ) {
        val bundle =
            Bundle().also {
                it.putString("Feature", feature.featureName)
                it.putString("ActionType", actionType)
                it.putString("Value", value)
            }
        analytics.logEvent("implicit_event", bundle)
    }

    @Suppress("unused")
    fun logScreenView(firebaseScreenName: FirebaseScreenName) {
        val bundle = Bundle().also { it.putString("screen_name", firebaseScreenName.screenName) }
        analytics.logEvent("screen_view", bundle)
    }
}
