/*
 * Same as DialogCloseAction; MainMapFragment passes it as the error dialog's
 * onDismissLocationSettings.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

internal class DialogCloseAction2(private val fragment: MainMapFragment) : () -> Unit {
    override fun invoke() {
        fragment.mapViewModel.onBackClicked()
    }
}
