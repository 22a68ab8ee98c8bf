/*
 * Returns a composable lambda that shows the modern loading screen. It forwards that screen's
 * events to the view model through a handler reference remembered per view model instance.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ModernLoadingScreen

internal fun recoveringOrderModernContent(
  viewModel: TorriLorViewModel,
): @Composable () -> Unit = {
  ModernLoadingScreen(
    onEvent = remember(viewModel) { viewModel::onEvent },
  )
}
