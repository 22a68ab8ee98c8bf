/*
 * Forwards activity resume and pause events to the Adjust SDK's default instance. Only
 * onActivityResumed and onActivityPaused do anything; every other lifecycle callback is empty.
 * Each Adjust call is wrapped in a try/catch that logs the exception under the tag AdjustCallError
 * instead of letting it escape into the lifecycle dispatch.
 */
package com.cyvilio.native_tanktaler_android.util.adjust

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.adjust.sdk.Adjust
import com.cyvilio.ryd.utils.RydLog

class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Constant check; Adjust is only notified for "production"
        if ("production" == "production") {
            // An exception thrown by Adjust is caught and logged here, so a failed tracking call
            // doesn't stop the activity from resuming.
            try {
                Adjust.getDefaultInstance().onResume()
            } catch (e: Exception) {
                RydLog.logError("AdjustCallError", "Failed to send onActivityResumed", e)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Constant check; Adjust is only notified for "production"
        if ("production" == "production") {
            try {
                Adjust.getDefaultInstance().onPause()
            } catch (e: Exception) {
                RydLog.logError("AdjustCallError", "Failed to send onActivityPaused", e)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
