/*
 * Cancelling a profile edit sets the shared visible flag back to true, undoing
 * HideNavigationEffect, and then calls back() on the profile overview view model.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.native_tanktaler_android.view.main.bottomNavigation.NavigationVisibilityViewModel

class OnProfileEditCancel(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        (fragment.sharedViewModel.value as NavigationVisibilityViewModel).apply { visible.value = true }
        ProfileFragment.getProfileOverviewViewModel(fragment).back()
    }
}
