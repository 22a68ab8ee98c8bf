/*
 * Shows the PIN confirmation step. The modern flag set at construction chooses between a themed
 * composable and the older screen. Both paths use one injected validator and send events to the
 * view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PinConfirmationScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import org.koin.compose.koinInject

internal class OrderProcessingPinConfirmation(
    private val payFlowState: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel,
    private val modernTheme: Boolean,
) {
    @Composable
    operator fun invoke(pinConfirmation: TorriLorUIStateEntity.PinConfirmation) {
        // Resolved from Koin, so both branches validate against the same TorriLorPinValidator.
        val pinValidator = koinInject<TorriLorPinValidator>()

        // The modern path builds PinConfirmationContent and calls it at once inside
        // ModernThemeOverlay; it takes nothing from the pay flow state.
        if (modernTheme) {
            ModernThemeOverlay {
                PinConfirmationContent(
                    pinValidator = pinValidator,
                    viewModel = viewModel,
                )()
            }
        } else {
            // The older path reads static texts from payFlowState and passes validatePin as the
            // PIN check, so it recomposes when payFlowState changes.
            PinConfirmationScreen(
                pinValidator = pinValidator,
                staticUIItemEntity = payFlowState.value.staticUIEntity,
                verifyPinList = pinValidator::validatePin,
                onEvent = { viewModel.emitScreenEvent(it) },
            )
        }
    }
}
