/*
 * After a successful PIN entry, collects device data through the Braintree helper and feeds it
 * back as a PaypalDataRetrieved event through onEvent. PaypalDataRetrievedHandler then turns that
 * event into an authorization, so this handler only starts that chain and reports no result of its
 * own.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.BrainTreeDataCollectorHelper
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers

internal class PinSuccessHandler(
    private val brainTreeDataCollectorHelper: BrainTreeDataCollectorHelper,
) : TorriLorHandlers {
    /**
     * The result is delivered from the collector's callback rather than returned, and the
     * callback's second argument is ignored, so a failed collection cannot be told apart from a
     * successful one once the event is sent.
     */
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // A failed collection passes on empty device data.
        brainTreeDataCollectorHelper.collectDeviceData { deviceData, _ ->
            onEvent(TorriLorScreensUIEvent.PaypalDataRetrieved(deviceData.orEmpty()))
        }
    }
}
