/*
 * Composable destination for the profile edit screen. It observes the overview view model's user,
 * hides navigation once when it enters composition, and wires ProfileEditScreen's save, picture
 * and cancel callbacks to OnProfileSaved, PickProfilePicture and OnProfileEditCancel. All of these
 * are bound to the same fragment.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavBackStackEntry

import com.cyvilio.native_tanktaler_android.core.model.user.User
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditScreen

class ProfileEditDestination(private val fragment: ProfileFragment) {
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {

        // While the LiveData holds no value, observeAsState yields null and an empty default
        // User() is shown.
        val user = ProfileFragment.getProfileOverviewViewModel(fragment).user.observeAsState().value ?: User()

        // Keyed on Unit, the effect runs once each time the destination enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            HideNavigationEffect(fragment).invoke()
        }


        ProfileEditScreen(
            user = user,
            pictureEditViewModel = fragment.pictureEditViewModel.value as PictureEditViewModel,
            onSaveClicked = OnProfileSaved(fragment),
            onDisplayedPictureClicked = PickProfilePicture(fragment),
            onCancelClicked = OnProfileEditCancel(fragment),
        )
    }
}
