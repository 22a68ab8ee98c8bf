/*
 * Sends the app to the force-update screen: it finds the MainActivity behind a context, starts
 * ForceUpdateActivity and then finishes MainActivity so it is not left on the back stack.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity

internal fun redirectToForceUpdate(context: Context) {
    var localContext = context

    // Unwrap the context until the hosting MainActivity is found
    val activity = if (context is MainActivity) {
        context
    } else {
        var mainActivity: MainActivity? = null
        // Follows baseContext links inward; if no wrapper is a MainActivity, the loop stops at the
        // first context that is not a wrapper and the result stays null.
        while (localContext is ContextWrapper) {
            localContext = localContext.baseContext
            if (localContext is MainActivity) {
                mainActivity = localContext
                break
            }
        }
        mainActivity
    }

    // With no MainActivity found, nothing is started or finished.
    activity?.let {
        context.startActivity(
            Intent(it.applicationContext, ForceUpdateActivity::class.java),
            null
        )
        it.finish()
    }
}
