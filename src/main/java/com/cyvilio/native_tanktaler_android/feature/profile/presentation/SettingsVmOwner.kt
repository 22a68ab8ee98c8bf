/*
 * Returns the wrapped fragment, so ProfileVmFactory6 keeps SettingsViewModel in its store.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.fragment.app.Fragment

class SettingsVmOwner(
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any {
        return fragment
    }
}
