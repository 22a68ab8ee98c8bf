/*
 * Callback that calls onBackClicked, then LocationAccess.refreshAccess with the fragment's
 * context, which throws if the fragment is detached.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import com.cyvilio.location.access.LocationAccess

internal class LocationAccessRefreshAction(private val fragment: MainMapFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.mapViewModel.onBackClicked()
        LocationAccess.refreshAccess(fragment.requireContext())
    }
}
