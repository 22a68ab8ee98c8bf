package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.fragment.app.Fragment

// Supplies the hosting activity as the owner, so the view model is shared across fragments.
class ProfileSharedOwner(
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        return fragment.requireActivity()
    }
}
