/*
 * Shows the profile overview screen; the destination takes no back stack entry and passes nothing
 * on.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewScreen

internal val ProfileOverviewLambda: @Composable (() -> Unit) = {
    ProfileOverviewScreen()
}
