/*
 * Shows the success dialog for a navigation route: the definedSuccess argument is parsed into a
 * DefinedSuccess, its success type picks the dialog, and its JSON part goes to that dialog's own
 * parser.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.ProfileSuccessDialog
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProfileSuccess
import com.cyvilio.native_tanktaler_android.main.common.model.DefinedSuccess
import com.cyvilio.native_tanktaler_android.main.common.model.SuccessType

internal object DialogGraphDefinedSuccessLambda {

    /**
     * A missing definedSuccess argument throws IllegalStateException through error(), so every
     * route to this dialog must carry it.
     */
    val instance: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val success = DefinedSuccess.fromString(
            backStackEntry.arguments?.getString("definedSuccess")
                ?: error("success argument is null!")
        )

        when (success.successType) {
            SuccessType.PROFILE -> {
                ProfileSuccessDialog(
                    profileSuccess = ProfileSuccess.fromString(success.jsonRep)
                )
            }
        }
    }

}
