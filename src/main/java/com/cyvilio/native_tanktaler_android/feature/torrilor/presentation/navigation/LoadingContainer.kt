/*
 * Builds the loading destination's container, which collects the view model's pump state with
 * lifecycle awareness, then calls EdgeToEdge and HandleBack.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

/**
 * clearEdges is true only when the pump's top up type is WASH or FUEL, so any other type passes
 * false; because pumpInfo is collected state, a change of type recomposes and passes the new
 * value.
 */
internal fun loadingContainer(
    payFlowState: MutableState<PayFlowState>,
    viewModel: TorriLorViewModel,
): @Composable () -> Unit = {

    val pumpInfo = viewModel.pumpState.flow.collectAsStateWithLifecycle()
    EdgeToEdge(clearEdges = pumpInfo.value.topUpType == TopUpType.WASH || pumpInfo.value.topUpType == TopUpType.FUEL)
    HandleBack(payFlowState, viewModel)
}
