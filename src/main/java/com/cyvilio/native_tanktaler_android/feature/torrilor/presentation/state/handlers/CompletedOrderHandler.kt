/*
 * Builds the completion screen once a top-up order has finished. It logs the incoming states,
 * clears Session.preselectedData, then picks a UI state by product type. EV charges get a summary
 * with fee breakdowns, car washes a receipt with code and expiry, and all other types a general
 * completion with vouchers and loyalties. Whenever a branch returns, the chosen state goes to
 * onResult with a pay-flow copy that ends authorizing, shows the guidance text and marks the order
 * finished; the car wash branch throws instead when its details or amount are missing.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.EvChargingAmount
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.FeeEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.getTorriLorTopUpEventAs
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewDetails
import com.cyvilio.torrilor.api.presentation.model.OrderTotalPayment
import com.cyvilio.torrilor.api.presentation.model.ProductSpecificAttributesEntity

internal class CompletedOrderHandler : TorriLorHandlers {

    override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getPayFlowState: () -> PayFlowState,
        onEvent: (TorriLorScreensUIEvent) -> Unit,
        onResult: (TorriLorHandlerResult) -> Unit,
        events: TorriLorViewModelEvents,
    ) {
        val currentUiState = getUiState()
        val payFlowState = getPayFlowState()
        // Logged before any branch runs, so the states still appear in the log when a later
        // error() throws.
        RydLog.logMultiple("CompletedOrderHandler $currentUiState $payFlowState $events")

        val event = events.getTorriLorTopUpEventAs<TorriLorTopUpEvent.CompletedOrder>()
        // Cleared before the branch runs, so even a car wash order that ends in error() has
        // already dropped the preselected data.
        Session.preselectedData = null
        val orderDetails = event.order

        val uiState = when (orderDetails.productType) {
            ProductType.EV_CHARGE -> {
                // Re-reads the pay-flow state; it only supplies the emergency number fallback used
                // when the order has none.
                var chargePay = getPayFlowState()
                // Missing paymentAttributes, or attributes that are not EvAttributes, leave attr
                // null, so all four fee lists become null rather than empty.
                val attr = orderDetails.paymentAttributes?.productSpecificAttributes as? ProductSpecificAttributesEntity.EvAttributes
                val chargingAmounts: List<FeeEntity>? = attr?.chargingAmounts?.map { it.toFeeEntity() }
                val parkingAmounts: List<FeeEntity>? = attr?.parkingAmounts?.map { it.toFeeEntity() }
                val oneTimeFeeAmounts: List<FeeEntity>? = attr?.oneTimeFeeAmounts?.map { it.toFeeEntity() }
                val timeTariffAmounts: List<FeeEntity>? = attr?.timeTariffAmounts?.map { it.toFeeEntity() }
                // Only OrderTotalPayment.Available carries a price; any other variant, or null,
                // gives EvChargingAmount.NotAvailableYet below.
                val amount = orderDetails.finalAmountPaid as? OrderTotalPayment.Available

                TorriLorUIStateEntity.EvPayComplete(
                    orderDetails.productName ?: "",
                    totalPrice = if (amount != null) {
                        // The total is formatted with formatPriceRoundedUp, while the fee lists
                        // are passed on as FeeEntity values.
                        EvChargingAmount.Available(
                            amount = formatPriceRoundedUp(amount.priceEntity),
                            chargingAmounts = chargingAmounts,
                            parkingAmounts = parkingAmounts,
                            oneTimeFeeAmounts = oneTimeFeeAmounts,
                            timeTariffAmounts = timeTariffAmounts,
                        )
                    } else {
                        EvChargingAmount.NotAvailableYet
                    },
                    emergencyNumber = orderDetails.productEmergencyPhoneNumber ?: chargePay.emergencyPhoneNumber,
                )
            }

            ProductType.CAR_WASH -> {
                // Unlike the EV branch, a car wash order must carry both WashOrderOverview details
                // and an Available amount; either missing throws IllegalStateException and
                // onResult is never reached.
                val orderOverview = orderDetails.orderOverviewDetails as? OrderOverviewDetails.WashOrderOverview
                    ?: error("Received null wash details")

                val paymentAmount = ((orderDetails.finalAmountPaid as? OrderTotalPayment.Available)?.priceEntity)
                    ?: error("Received null wash payment amount")

                TorriLorUIStateEntity.WashPayCompletion(
                    expiryDate = orderOverview.expiryDate,
                    totalPrice = paymentAmount,
                    washCode = orderOverview.washCode ?: "",
                    isComplete = true
                )
            }

            else -> {
                // Uses the payment method from the snapshot taken at the start; totalPrice is
                // simply null when the final amount is not Available, where the car wash branch
                // would throw.
                val paymentMethod = payFlowState.selectedPaymentMethod
                val actualPaidByToken = (orderDetails.finalAmountPaid as? OrderTotalPayment.Available)?.priceEntity

                TorriLorUIStateEntity.PayComplete(
                    tankAmount = orderDetails.paymentAttributes?.totalPrice,
                    vouchers = orderDetails.vouchers,
                    loyalties = orderDetails.loyalties,
                    totalPrice = actualPaidByToken,
                    paymentMethod = paymentMethod,
                    isComplete = true,
                )
            }
        }

        // payFlowState is the snapshot read at the start, so the copy keeps its other fields, such
        // as the selected payment method, and changes only these three flags.
        onResult(
            TorriLorHandlerResult(
                newTorriLorState = uiState,
                newPayFlowScreenState = payFlowState.copy(
                    isAuthorizing = false,
                    showGuidanceInfoText = true,
                    hasOrderFinished = true
                ),
            )
        )
    }
}
