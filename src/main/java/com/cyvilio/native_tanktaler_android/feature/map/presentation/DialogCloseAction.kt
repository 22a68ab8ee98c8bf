/*
 * Zero-argument callback that only calls the fragment's mapViewModel.onBackClicked when invoked.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

internal class DialogCloseAction(private val fragment: MainMapFragment) : () -> Unit {
    override fun invoke() {
        fragment.mapViewModel.onBackClicked()
    }
}
