/*
 * Starts a Google Pay payment for the current pay flow. handle looks up the Google Pay merchant
 * for the station's country in a remote-config JSON map and works out the total to charge. It then
 * passes a formatted amount to googlePaymentProcessor, together with a PaymentResultHandler built
 * from this handler and the state callbacks. onResolutionRequired forwards resolvable Google Pay
 * failures to torriLorEventHandler.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import app.payment.PaymentResultHandler
import com.cyvilio.common.models.PaymentMerchant
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPrice
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.GooglePaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlers
import com.google.android.gms.common.api.ResolvableApiException
import com.cyvilio.torrilor.sdk.TopUpInteractor
import java.math.RoundingMode

class SubmitPaymentWithGoogle(
  private val analyticsTracker: AnalyticsTracker,
  private val googlePaymentProcessor: GooglePaymentProcessor,
  private val topUpInteractor: TopUpInteractor,
  private val torriLorEventHandler: (ResolvableApiException) -> Unit,
) : TorriLorHandlers {

  /**
   * This is a getter, so purchaseController is read from topUpInteractor on every access rather
   * than cached.
   */
  val purchaseController get() = topUpInteractor.purchaseController

  /**
   * Hands a Google Pay failure that the user can resolve (for example by picking a card) to the
   * screen, which starts the resolution.
   */
  fun onResolutionRequired(exception: ResolvableApiException) = torriLorEventHandler(exception)

  override suspend fun handle(
        getUiState: () -> TorriLorUIStateEntity,
        getState: () -> PayFlowState,
        sendUiEvent: (TorriLorScreensUIEvent) -> Unit,
        updateState: (TorriLorHandlerResult) -> Unit,
        event: TorriLorViewModelEvents,
    ) {
    val currentState = getState()
    // Merchants per country from remote config, falling back to the local defaults
    var merchantsJson = FirebaseFeatureFlagsProvider.firebaseRemoteConfig.getString("GPAY_MID")
    // An empty remote value falls back to the bundled default for the same key. When that default
    // is missing or is not a String, an empty string is used.
    if (merchantsJson.isEmpty()) {
      merchantsJson = FirebaseFeatureFlagsProvider.defaultConfigValues["GPAY_MID"] as? String ?: ""
    }
    val merchants: Map<String, PaymentMerchant> = FirebaseFeatureFlagsProvider.gson.fromJson(
      merchantsJson,
      FirebaseFeatureFlagsProvider.paymentMerchantTypeToken
    )
    // Stations without a country code use DE as the key. A country missing from the map leaves
    // currentMerchant null, and the call below then sends DE and TORRILOR.
    val currentMerchant = merchants[currentState.poiLocation.countryCode.orDefault("DE")]
    analyticsTracker.trackButtonClick(AnalyticsFeature.Payment.instance)
    val discountEntity = currentState.orderDiscountEntity?.getOrNull()
    // The discounted total is tried first, then the order's payment total price; before an order
    // exists, the selected amount is used. If the chosen source is null, checkNotNull throws
    // IllegalStateException and no payment starts.
    val totalAmount = checkNotNull(
      when (val topUpOrder = currentState.topUpOrder) {
        is TopUpOrder.OrderCreated -> (discountEntity?.totalAfterDiscounts
          ?: topUpOrder.orderOverviewEntity?.paymentAttributes?.totalPrice)
        else -> currentState.selectedAmount
      }
    )

    // The total is formatted to two decimals, rounding up, and any comma becomes a dot, so
    // formatted text 12,35 is sent as 12.35. Passing this handler gives PaymentResultHandler
    // access to onResolutionRequired.
    googlePaymentProcessor.processPayment(
      totalToPay = formatPrice(totalAmount, false, 2, RoundingMode.UP).replace(",", "."),
      currency = totalAmount.currency,
      countryCode = currentMerchant?.countryCode.orDefault("DE"),
      merchantId = currentMerchant?.merchantId.orDefault("TORRILOR"),
      callback = PaymentResultHandler(
        this,
        updateState,
        getState,
        Session.isGuest,
      )
    )
  }
}
