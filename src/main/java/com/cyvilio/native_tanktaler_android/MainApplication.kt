package com.cyvilio.native_tanktaler_android

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.phrase.android.sdk.Phrase
import com.cyvilio.native_tanktaler_android.core.common.extension.addActivityListener
import com.cyvilio.ryd.utils.RydLog

class MainApplication : Application() {

    var enabled = true

    /** Set while a deep link that started the app is still to be handled by the main screen. */
    var isDeepLinkPending = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Phrase.wrapContext(base))
    }

    override fun onCreate() {
        super.onCreate()
        // Save startup time
        val startUpTimeMillis = System.currentTimeMillis()
        // Set the application to always use Day Theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        /**
         * Initializing tracking system event, iterable across the life cycle of the app
         */
        Adjust.onCreate(
            AdjustConfig(
                this,
                "YOUR_ADJUST_APP_TOKEN",
                AdjustConfig.ENVIRONMENT_PRODUCTION
            )
        )
        // Adjust needs resume and pause reported for each activity. These lambdas ignore which
        // activity it was.
        val onActivityResumed = { _: Activity ->
            Adjust.onResume()
        }
        val onActivityPaused = { _: Activity ->
            Adjust.onPause()
        }
        addActivityListener(
            onActivityResumed = onActivityResumed,
            onActivityPaused = onActivityPaused
        )
        // Elapsed time counts only the steps after the timestamp was taken, so the time spent in
        // super.onCreate is not included.
        RydLog.logDebug(
            this,
 ">>>> Basic application initialization complete, took ${System.currentTimeMillis() - startUpTimeMillis} ms <<<<"
        )
    }
}
