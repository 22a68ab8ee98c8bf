/*
 * Shows a loading dialog; the back stack entry is ignored and the dialog's callback does nothing.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cyvilio.ui_library.compose.RydLoadingDialog

internal object DialogGraphLoadingLambda {

    val instance: @Composable (NavBackStackEntry) -> Unit = { RydLoadingDialog({}) }

}
