/*
 * Returns the wrapped fragment, so ProfileVmFactory10 keeps ProfileEditViewModel in that
 * fragment's store.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.fragment.app.Fragment

class ProfileEditVmOwner(
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any {
        return fragment
    }
}
