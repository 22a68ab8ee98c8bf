/*
 * Opens MainActivity from any activity, then finishes the calling activity so it is removed from
 * the back stack.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation

import android.app.Activity
import android.content.Intent
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity

object StartNavigator {
    @JvmStatic
    fun openMainActivity(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java).apply {
            // If MainActivity is already in the task, the activities above it are closed instead
            // of a copy being stacked on top.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
