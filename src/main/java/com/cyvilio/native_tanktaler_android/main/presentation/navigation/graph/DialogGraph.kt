/*
 * Registers four dialog destinations on a navigation graph: loading, error, success and invite.
 * The last three take a path argument. The error route decodes its argument into a DefinedError,
 * picks a dialog by its errorType, and then decodes its jsonRep again into a feature-specific
 * error. Map errors are composed with the passed ViewModelStoreOwner as the local owner, so
 * viewModel() lookups inside that dialog resolve against it rather than against the dialog's own
 * back stack entry.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.dialog

import com.cyvilio.native_tanktaler_android.feature.map.presentation.base.MapErrorDialog
import com.cyvilio.native_tanktaler_android.feature.map.presentation.model.MapError
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileErrorDialog
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileError
import com.cyvilio.native_tanktaler_android.main.common.model.DefinedError
import com.cyvilio.native_tanktaler_android.main.common.model.ErrorType

fun NavGraphBuilder.addDialogGraph(sharedViewModelStoreOwner: ViewModelStoreOwner) {
    dialog("dialog/loading", content = DialogGraphLoadingLambda.instance)
    dialog("dialog/error/{definedError}") { backStackEntry ->
        val definedError = backStackEntry.arguments?.getString("definedError")
            ?: error("error argument is null!")
        val error = DefinedError.fromString(definedError)

        when (error.errorType) {
            ErrorType.PROFILE -> ProfileErrorDialog(ProfileError.fromString(error.jsonRep))
            ErrorType.MAP ->
                CompositionLocalProvider(LocalViewModelStoreOwner provides sharedViewModelStoreOwner) {
                    MapErrorDialog(mapError = MapError.fromString(error.jsonRep))
                }
        }
    }
    dialog("dialog/success/{definedSuccess}", content = DialogGraphDefinedSuccessLambda.instance)
    dialog("dialog/invite/{inviteLink}", content = DialogGraphInviteLambda.instance)
}
