/*
 * Builds the EV charging success screen for one EV payment completion. That completion is captured
 * when the lambda is built rather than passed in at composition. The screen combines it with the
 * pay flow's static pump data, POI location and chosen product name, and sends events to the view
 * model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingSuccessScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

/**
 * The completion stays fixed for this lambda, while payFlowState is read again on every
 * composition. So the pump data, location and selected product can change the screen, but the
 * completion cannot.
 */
internal fun evPayCompleteContent(
  evPayComplete: TorriLorUIStateEntity.EvPayComplete,
  payFlowState: MutableState<PayFlowState>,
  viewModel: TorriLorViewModel,
): @Composable () -> Unit = {
  // The selected product's name is preferred over the one in the completion state
  val productName = payFlowState.value.selectedProduct?.productName
    .orDefault(evPayComplete.productName)
  EvChargingSuccessScreen(
    evPayComplete = evPayComplete,
    pumpData = payFlowState.value.staticUIEntity,
    poiLocation = payFlowState.value.poiLocation,
    productName = productName,
    onEvent = remember(viewModel) { viewModel::onEvent },
  )
}
