/*
 * Chooses the view shown while a payment is processed after paying, based on isModern. The legacy
 * path builds PostPayProcessingScreen from the shared payFlowState. The modern path shows a fixed
 * screen inside ModernThemeOverlay.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PostPayProcessingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

internal class PostPayProcessingContent(
    private val isModern: Boolean,
    private val payFlowState: MutableState<PayFlowState>
) {
    @Composable
    operator fun invoke(processing: TorriLorUIStateEntity.PaymentProcessing) {
        if (!isModern) {
            // Reading payFlowState.value here means any change to staticUIEntity recomposes the
            // legacy screen.
            PostPayProcessingScreen(uiEntity = payFlowState.value.staticUIEntity)
        } else {
            // The modern screen takes no data from the flow state, so it looks the same for every
            // payment.
            ModernThemeOverlay(false) { PaymentProcessingScreenPostPayModern() }
        }
    }
}
