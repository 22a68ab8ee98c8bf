/*
 * Shows the invite dialog for the link taken from the back stack entry's inviteLink argument.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.InviteDialog

internal object DialogGraphInviteLambda {

    /**
     * An absent argument throws IllegalStateException, so the route must always supply the link.
     */
    val instance: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        val inviteLink = backStackEntry.arguments?.getString("inviteLink")
            ?: error("inviteLink argument is null!")
        InviteDialog(link = inviteLink)
    }

}
