/*
 * Passes PayPal data from the event straight to the purchase controller as a PaypalDataToken
 * authorization. It sends no onResult, so the UI state is left unchanged, and it authorizes
 * without checking whether an order exists.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorUIEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType

internal class PaypalDataRetrievedHandler(
    private val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // event.data is the device data string that PinSuccessHandler emits. That string can be
        // empty when collection fails, so an empty token can reach authorize.
        val event = events.getTorriLorUIEventAs<TorriLorScreensUIEvent.PaypalDataRetrieved>()

        topUpInteractor.purchaseController.authorize(
            authorizeDataType = AuthorizeType.PaypalDataToken(paypalToken = event.data),
        )
    }
}
