/*
 * Callback that reloads the user by calling loadUser on the profile overview view model.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

internal class OverviewRefreshAction(
    private val fragment: ProfileFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.profileOverviewViewModel.loadUser()
    }
}
