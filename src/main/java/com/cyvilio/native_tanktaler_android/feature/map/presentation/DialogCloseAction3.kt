/*
 * Same as DialogCloseAction; MainMapFragment passes it as the error dialog's onConfirm callback.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

internal class DialogCloseAction3(private val fragment: MainMapFragment) : () -> Unit {
    override fun invoke() {
        fragment.mapViewModel.onBackClicked()
    }
}
