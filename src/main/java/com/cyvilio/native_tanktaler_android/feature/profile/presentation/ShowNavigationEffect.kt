/*
 * Used by ProfileOverviewDestination once on entry as the counterpart of HideNavigationEffect, and
 * it casts the shared view model the same way.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.native_tanktaler_android.view.main.bottomNavigation.NavigationVisibilityViewModel

/**
 * Shows the bottom navigation bar.
 */
class ShowNavigationEffect(private val fragment: ProfileFragment) {
    suspend operator fun invoke() {
        (fragment.sharedViewModel.value as NavigationVisibilityViewModel).apply { visible.value = true }
    }
}
