/*
 * Handles a saved profile edit. It makes navigation visible again, moves the edit view model's
 * navigator to the loading dialog route and passes the UserPatch to that view model's user
 * repository.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.native_tanktaler_android.core.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditViewModel
import com.cyvilio.native_tanktaler_android.view.main.bottomNavigation.NavigationVisibilityViewModel

class OnProfileSaved(private val fragment: ProfileFragment) : (UserPatch) -> Unit {
    override fun invoke(changes: UserPatch) {
        (fragment.sharedViewModel.value as NavigationVisibilityViewModel).apply { visible.value = true }
        // The cast throws if the tertiary view model is not a ProfileEditViewModel.
        with(fragment.tertiaryViewModel.value as ProfileEditViewModel) {
            navigator.navigateTo("profile/settings/dialog/loading")
            // The update starts only after the loading dialog has been navigated to, and the view
            // model itself goes along as the second argument.
            userRepository.updateUser(changes, this)
        }
    }
}
