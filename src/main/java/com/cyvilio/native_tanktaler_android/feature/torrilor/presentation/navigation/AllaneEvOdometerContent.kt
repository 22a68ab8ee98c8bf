package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerScreen

/**
 * Renders the odometer content for the Allane destination when the top-up type
 * is neither wash nor fuel.
 */
fun AllaneEvOdometerContent(
    allane: TorriLorUIStateEntity.Allane,
    viewModel: TorriLorViewModel,
): @Composable () -> Unit =
    {
        EvOdometerScreen(
            allaneState = allane,
            handler = remember(viewModel) { viewModel::onEvOdometerAction },
            navigateBack = null,
        )
    }
