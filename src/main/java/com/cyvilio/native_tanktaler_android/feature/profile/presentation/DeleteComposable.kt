/*
 * Builds the account-deletion destination by passing DeleteScreen two callbacks:
 * DeleteConfirmAction for confirming and DeleteBackAction for leaving. The platform string is read
 * again on each composition, and the confirm action keeps the value read at the time it was built.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.DeleteScreen
import com.cyvilio.native_tanktaler_android.util.functions.AppVersionUtils

internal class DeleteComposable(
    private val fragment: ProfileFragment,
) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // destination must be composed only while the fragment is attached.
        val platform = AppVersionUtils.getPlatformString(fragment.requireContext())
        DeleteScreen(
            onDeleteConfirmed = DeleteConfirmAction(fragment, platform),
            onNavigateBack = DeleteBackAction(fragment),
        )
    }
}
