/*
 * Turns a PaymentReady top-up event into the next screen. It first hands the payment method chosen
 * in the pay-flow state to the top-up purchase controller. It then branches on the event's order.
 * A created order leads to the order summary, with the order kept in the pay-flow state. An order
 * not created yet leads to an Allane car screen when the account has that feature, and to the
 * order summary otherwise. The outcome goes back through onResult, and any other order kind
 * produces no result.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureAllane
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.getPaymentMethodTypeForTorriLor
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes

class PaymentReadyHandler(
    val topUpInteractor: TopUpInteractor,
) : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        // The session lookup is cast to a nullable type, so an account without the ALLANE feature
        // gives null here and the Allane screen is skipped below.
        val allaneFeatureAllane =
            (Session.findFeatureDto(AccountFeatureType.ALLANE) as AccountFeatureAllane?)
        // The handler relies on being dispatched only with a PaymentReady event.
        val state = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.PaymentReady>()
        val payFlowState = getPayFlowState()

        // This runs only when a method is selected. The cast needs the interactor's
        // purchaseController to be a PurchaseControllerImpl and throws ClassCastException
        // otherwise.
        payFlowState.selectedPaymentMethod?.let {
            (topUpInteractor.purchaseController as PurchaseControllerImpl).selectAttribute(
                OrderAttributes.PaymentInformation(
                    PaymentMethodInformation(it.id, it.getPaymentMethodTypeForTorriLor())
                )
            )
        }

        // Any OrderData kind other than the two handled here falls into the empty else, so
        // onResult is not called and both states stay unchanged.
        when (val order = state.order) {
            is OrderData.CreatedOrder -> {
                // The created order is stored both as TopUpOrder.OrderCreated and through its id
                // as orderNumber, and topUpType is taken from the event's product.
                onResult(
                    TorriLorHandlerResult(
                        newTorriLorState = TorriLorUIStateEntity.OrderSummary,
                        newPayFlowScreenState = payFlowState.copy(
                            topUpType = state.topUpProduct.topUpType,
                            isLoading = false,
                            topUpOrder = TopUpOrder.OrderCreated(order.order),
                            selectedProduct = state.topUpProduct,
                            orderNumber = order.order.id
                        )
                    )
                )
            }

            // This resets isProcessing and isLoading but leaves topUpOrder as it was, because no
            // order exists yet.
            OrderData.NotCreatedYet -> {
                // Example: one eligible car with a current car set gives selectedCarId = that
                // car's id. Two cars give null, so the user must pick. A null hideSkipButton makes
                // requiredMileage false.
                val allaneUIEntity = allaneFeatureAllane?.let {
                    val selectedCar: RydCar? = Session.currentCar
                    val eligibleCars = Session.cars
                    TorriLorUIStateEntity.Allane(
                        title = it.title.orEmpty(),
                        description = it.body.orEmpty(),
                        cars = eligibleCars,
                        // Preselect the current car only when it is the single eligible one
                        selectedCarId = if (eligibleCars.size == 1 && selectedCar != null) selectedCar.id else null,
                        requiredMileage = it.hideSkipButton ?: false
                    )
                }

                // Without the Allane feature, allaneUIEntity is null and the flow goes straight to
                // OrderSummary.
                val uiState = allaneUIEntity ?: run {
                    TorriLorUIStateEntity.OrderSummary
                }

                onResult(
                    TorriLorHandlerResult(
                        newTorriLorState = uiState,
                        newPayFlowScreenState = payFlowState.copy(
                            isProcessing = false,
                            isLoading = false,
                            selectedProduct = state.topUpProduct,
                        )
                    )
                )
            }

            else -> {}
        }
    }
}
