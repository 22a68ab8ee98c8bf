/*
 * Callback for the error dialog's location-resolution button: it calls onBackClicked, then wraps
 * the device location view model's resolution intentSender in an IntentSenderRequest and starts it
 * through the launcher passed in by MainMapFragment.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

internal class LocationResolutionAction(
    private val fragment: MainMapFragment,
    private val launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>
) :
    () -> Unit {
    override fun invoke() {
        fragment.mapViewModel.onBackClicked()
        // With no resolution intent stored, nothing is launched and only the back call happens.
        if (fragment.deviceLocationViewModel.locationResolutionIntent != null) {
            val intentSenderRequest = IntentSenderRequest
                .Builder(fragment.deviceLocationViewModel.locationResolutionIntent!!.intentSender)
                .build()
            launcher.launch(intentSenderRequest)
        }
    }

}
