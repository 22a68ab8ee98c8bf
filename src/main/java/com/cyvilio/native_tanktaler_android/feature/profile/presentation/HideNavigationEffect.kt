/*
 * Sets the shared view model's visible flag to false; the cast throws ClassCastException if that
 * view model is of another type.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.native_tanktaler_android.view.main.bottomNavigation.NavigationVisibilityViewModel

class HideNavigationEffect(private val fragment: ProfileFragment) {
    suspend operator fun invoke() {
        (fragment.sharedViewModel.value as NavigationVisibilityViewModel).visible.value = false
    }
}
