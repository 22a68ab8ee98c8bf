/*
 * Builds the loading screen composable, passing ModernLoadingScreen a handleEvent reference
 * remembered per view model, so recompositions reuse the same callback.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ModernLoadingScreen

internal fun loadingScreenContent(
    viewModel: TorriLorViewModel,
): @Composable () -> Unit = {
    ModernLoadingScreen(onEvent = remember(viewModel) { viewModel::handleEvent })
}
