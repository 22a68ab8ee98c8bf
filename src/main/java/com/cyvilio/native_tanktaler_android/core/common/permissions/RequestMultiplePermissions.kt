/*
 * Registers a multiple-permission request on an activity and turns each result into a map from
 * permission to Granted or Denied state. It sends that map into a one-slot channel, which wakes
 * whoever is suspended on receive.
 */
package com.cyvilio.native_tanktaler_android.core.common.permissions

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.activity.ComponentActivity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class RequestMultiplePermissions(activity: ComponentActivity) {

    /**
     * The activity must not yet be STARTED when this object is built, as registerForActivityResult
     * requires.
     */
    val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantResults ->
        // Turn the raw grant results into permission states
        val states: Map<String, PermissionChecker.State> = grantResults.mapValues { (permission, granted) ->
            if (granted) {
                PermissionChecker.State.Granted
            } else {
                // This is read only after the user has answered the dialog.
                PermissionChecker.State.Denied(activity.shouldShowRequestPermissionRationale(permission))
            }
        }
        activity.lifecycleScope.launch {
            channel.send(states)
        }
    }
    val channel = Channel<Map<String, PermissionChecker.State>>(1)
}
