/*
 * Picks the error screen for a TorriLorUIStateEntity.Error from the pump's top-up type and the
 * error kind. WASH and FUEL top-ups show ErrorScreen. Any other type shows, inside
 * ModernThemeOverlay, either EvChargingUnknownScreen for EvProductStatusUnknown or
 * TorriLorErrorScreen for everything else. Every screen's callback forwards to viewModel.onIntent.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ErrorScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.TorriLorErrorScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingUnknownScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

/**
 * OrderErrorContent - Display error screen.
 * Wash and fuel flows use [ErrorScreen]; all others are wrapped in ModernThemeOverlay.
 */
internal class OrderErrorContent(
    private val uiState: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel
) {
    @Composable
    operator fun invoke(error: TorriLorUIStateEntity.Error) {
        // Edge-to-edge for wash and fuel flows
        val topUpTypeState = viewModel.pumpState.pumpInfo.collectAsStateWithLifecycle()
        // pumpInfo is collected with lifecycle awareness, so a change in top-up type while the
        // screen is started recomposes this and can switch between the branded and themed screens.
        val isBrandedFlow = topUpTypeState.value.topUpType == TopUpType.WASH ||
                topUpTypeState.value.topUpType == TopUpType.FUEL
        // EdgeToEdge is called on every pass with true or false, so the non-branded path passes
        // false rather than skipping the call.
        EdgeToEdge(enabled = isBrandedFlow)

        if (isBrandedFlow) {
            // remember(viewModel) keeps one lambda instance until the view model changes, so
            // recomposition does not hand ErrorScreen a new callback each time.
            ErrorScreen(
                error,
                uiState.value.staticUIEntity,
                remember(viewModel) { { viewModel.onIntent(it) } }
            )
        } else {
            ModernThemeOverlay(false) {
                when {
                    // Only EvProductStatusUnknown gets the screen with location and emergency
                    // phone; every other non-branded error falls through to TorriLorErrorScreen.
                    error.error is TorriLorErrorUiEntity.EvProductStatusUnknown -> {
                        // Location and emergency phone come from the current PayFlowState value,
                        // read again on each recomposition.
                        EvChargingUnknownScreen(
                            uiEntity = error,
                            pumpState = uiState.value.staticUIEntity,
                            poiLocation = uiState.value.poiLocation,
                            emergencyPhone = uiState.value.emergencyPhoneNumber,
                            onClose = remember(viewModel) { { viewModel.onIntent(it) } }
                        )
                    }

                    else -> {
                        TorriLorErrorScreen(
                            uiEntity = error,
                            onClose = remember(viewModel) { { viewModel.onIntent(it) } }
                        )
                    }
                }
            }
        }
    }
}
