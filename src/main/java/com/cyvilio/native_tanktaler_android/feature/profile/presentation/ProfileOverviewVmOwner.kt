/*
 * Returns the wrapped fragment, so ProfileVmFactory2 keeps ProfileOverviewViewModel in that
 * fragment's store.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.fragment.app.Fragment

class ProfileOverviewVmOwner(
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any {
        return fragment
    }
}
