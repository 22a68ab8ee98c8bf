/*
 * Starts an Amazon Pay payment for the current amount and turns the processor's answer into a
 * screen state. handle logs a payment button click and picks the amount from the flow state.
 * submitPayment then passes that amount to amazonPaymentProcessor, whose callback moves the screen
 * either to AmazonPayProcessing with the checkout session or to an error.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.AmazonPaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.cyvilio.torrilor.api.presentation.model.PriceEntity

class SubmitPaymentWithAmazon(
private val analyticsTracker: AnalyticsTracker,
private val amazonPaymentProcessor: AmazonPaymentProcessor,
) : TorriLorHandlers {
  override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        updateState: (TorriLorHandlerResult) -> Unit,
        event: TorriLorViewModelEvents,
    ) {
    val currentState = getState()
    // Before an order exists, the user's selected amount is charged. Once the order exists, the
    // discounted total is preferred over the order's totalToPay.
    when (val topUpOrder = getState().topUpOrder) {
      TopUpOrder.NotCreatedYet -> {
        analyticsTracker.trackButtonClick(AnalyticsFeature.Payment.instance)
        submitPayment(currentState.selectedAmount, getState, updateState)
      }
      is TopUpOrder.OrderCreated -> {
        analyticsTracker.trackButtonClick(AnalyticsFeature.Payment.instance)
        // A discounted total whose amount text is exactly "0" is ignored, and so is a discount
        // result with no value. In both cases the order's totalToPay is charged instead.
        val orderDiscountEntity =
          currentState.orderDiscountEntity?.getOrNull()?.totalAfterDiscounts?.takeIf {
            it.amount != "0"
          }
        submitPayment(
          orderDiscountEntity ?: topUpOrder.orderOverviewEntity.totalToPay,
          getState,
          updateState
        )
      }
    }

  }

  /**
   * Also callable directly with an explicit price. getState and updateState are used only inside
   * the processor's result callback.
   */
  fun submitPayment(
    priceEntity: PriceEntity?,
    getState: () -> PayFlowState,
    updateState: (TorriLorHandlerResult) -> Unit,
  ) {
    val amount = priceEntity?.amount
    // Throws IllegalArgumentException when no price or amount is given, for example when no amount
    // was selected before the order exists. In that case processPayment is never reached.
    require(priceEntity != null && amount != null) { "Total price amount is null" }
    // The amount text is passed unchanged together with the price's currency, while the country
    // code and merchant id are passed as empty strings.
    amazonPaymentProcessor.processPayment(
      totalToPay = amount,
      currency = priceEntity.currency,
      countryCode = "",
      merchantId = "",
    ) { paymentResult ->
      // The flow state is fetched at result time rather than captured here. A success needs no
      // step here: the Amazon path always goes through the user's checkout page first.
      when (paymentResult) {
        is PaymentResult.AmazonRequiredUserInteraction -> updateState(
          TorriLorHandlerResult(TorriLorUIStateEntity.AmazonPayProcessing(paymentResult.amazonCheckoutSession), getState())
        )
        is PaymentResult.Failure -> updateState(
          TorriLorHandlerResult(TorriLorUIStateEntity.Error(paymentResult.error.toTorriLorErrorUiEntity()), getState())
        )
        is PaymentResult.Success -> Unit
      }
    }
  }
}
