/*
 * Same as DialogCloseAction; MainMapFragment passes it as the error dialog's onDismiss callback.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

internal class DialogCloseAction4(private val fragment: MainMapFragment) : () -> Unit {
    override fun invoke() {
        fragment.mapViewModel.onBackClicked()
    }
}
