/*
 * Turns a finished top-up order into the completion screen for its product type and marks the pay
 * flow as finished. The handler reads the UI and pay-flow snapshots and takes the FinishedOrder
 * event. It then clears the shared session preselection and builds an EV, wash or generic
 * pay-complete state from the order. The result goes out once through onResult, with a pay-flow
 * copy that stores the order as created and stops the pump loading indicator.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.EvChargingAmount
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewDetails
import com.cyvilio.torrilor.api.presentation.model.OrderTotalPayment
import com.cyvilio.torrilor.api.presentation.model.ProductSpecificAttributesEntity

internal class FinishedOrderHandler : TorriLorHandlers {
    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val uiState = getUiState()
        val payFlowState = getPayFlowState()
        RydLog.logMultiple("FinishedOrderHandler $uiState $payFlowState $events")
        val event = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.FinishedOrder>()

        // Cleared before the when runs, so the preselection is gone even if one of the checks
        // below throws.
        Session.preselectedData = null

        val order = event.order
        val paymentMethodEntity = payFlowState.selectedPaymentMethod

        // EV charging and car wash get their own screens, and every other product type lands in
        // the generic PayComplete branch.
        val uiStateEntity = when (order.productType) {
            ProductType.EV_CHARGE -> {
                // Reads the pay-flow state again through the provider instead of using the
                // snapshot from the top. This value only supplies the fallback emergency number.
                val payFlowState = getPayFlowState()
                // A missing attributes payload, or one that is not EV, gives null here, which
                // leaves every fee list below null rather than empty.
                val evChargingDetails = order.paymentAttributes?.productSpecificAttributes as? ProductSpecificAttributesEntity.EvAttributes
                // Fee breakdowns are filled only when the final amount is Available, and any other
                // payment value shows NotAvailableYet. The emergency number is the order's own
                // number, or the pay-flow number when that is null.
                TorriLorUIStateEntity.EvPayComplete(
                    productName = order.productName.orEmpty(),
                    totalPrice = when (val amount = order.finalAmountPaid) {
                        is OrderTotalPayment.Available -> EvChargingAmount.Available(
                            amount = formatPriceRoundedUp(amount.priceEntity),
                            chargingAmounts = evChargingDetails?.chargingAmounts?.map { it.toFeeEntity() },
                            parkingAmounts = evChargingDetails?.parkingAmounts?.map { it.toFeeEntity() },
                            oneTimeFeeAmounts = evChargingDetails?.oneTimeFeeAmounts?.map { it.toFeeEntity() },
                            timeTariffAmounts = evChargingDetails?.timeTariffAmounts?.map { it.toFeeEntity() },
                        )
                        else -> EvChargingAmount.NotAvailableYet
                    },
                    emergencyNumber = order.productEmergencyPhoneNumber?: payFlowState.emergencyPhoneNumber,
                )
            }

            ProductType.CAR_WASH -> {
                val orderOverviewDetails = order.orderOverviewDetails as? OrderOverviewDetails.WashOrderOverview
                val payAmount = (order.finalAmountPaid as? OrderTotalPayment.Available)?.priceEntity

                // Each cast above yields null on a wrong subtype, and checkNotNull then throws
                // IllegalStateException with these messages. A wash order without wash overview
                // details or an Available amount therefore stops the handler before onResult is
                // called.
                checkNotNull(orderOverviewDetails) { "Received null wash details" }
                checkNotNull(payAmount) { "Received null wash payment amount" }

                // isComplete is fixed to true here, while the generic branch follows
                // event.isComplete. A null wash code is shown as an empty string.
                TorriLorUIStateEntity.WashPayCompletion(
                    expiryDate = orderOverviewDetails.expiryDate,
                    totalPrice = payAmount,
                    washCode = orderOverviewDetails.washCode.orEmpty(),
                    isComplete = true,
                )
            }
            else -> {
                val fuelPayAmount = (order.finalAmountPaid as? OrderTotalPayment.Available)?.priceEntity
                // Unlike the amount, which may stay null, missing paymentAttributes throws
                // IllegalStateException, since tankAmount comes from them.
                val fuelPaymentDetails = checkNotNull(order.paymentAttributes) { "Unexpected paymentAttributes null for finished order" }
                TorriLorUIStateEntity.PayComplete(
                    tankAmount = fuelPaymentDetails.totalPrice,
                    vouchers = order.vouchers,
                    loyalties = order.loyalties,
                    totalPrice = fuelPayAmount,
                    paymentMethod = paymentMethodEntity,
                    isComplete = event.isComplete,
                )
            }
        }

        // The pay-flow copy starts from the snapshot read at the top and records the order as
        // created. It sets isOrderFinished and offers receipt printing only when the event reports
        // completion.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = uiStateEntity,
                newPayFlowScreenState = payFlowState.copy(
                    topUpOrder = TopUpOrder.OrderCreated(order),
                    isPumpLoading = false,
                    isOrderFinished = true,
                    isPrintReceiptAvailable = event.isComplete,
                ),
            ),
        )
    }
}
