/*
 * Defines the user actions that the top-up screens send upward. Data classes carry the input for
 * an action, and data objects stand for plain actions. The two inline helpers unwrap a
 * TorriLorViewModelEvents wrapper into the expected UI or top-up event type, and they throw when
 * the wrapper or the type does not match. payEventFor picks which of three events a pay button
 * emits, based on the chosen method's provider.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.google.android.gms.wallet.PaymentData
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.ryd.analytics.sdk.base.RydEvent
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity

/**
 * Sealed, so a when over these events can be exhaustive; adding a subclass makes any such when
 * report the missing branch.
 */
sealed class TorriLorScreensUIEvent {
    data class OnPumpSelected(val pump: PumpEntity) : TorriLorScreensUIEvent()
    data class OnAllaneConfirm(val odometerMileage: Int) : TorriLorScreensUIEvent()
    data class OnWashPackageSelected(val packageId: String, val packageName: String) : TorriLorScreensUIEvent()
    data class ChooseFuelType(val fuelTypeEntity: PumpFuelTypeEntity) : TorriLorScreensUIEvent()
    data class ChooseAmount(val amount: PriceEntity) : TorriLorScreensUIEvent()
    data class ChoosePlug(val id: String) : TorriLorScreensUIEvent()
    data class ChoosePaymentMethod(val paymentMethod: PaymentMethodEntity) : TorriLorScreensUIEvent()
    data class ReportProblem(val plugIds: List<String>) : TorriLorScreensUIEvent()
    /**
     * markOrderAsCompleted defaults to false, so FinishFlow(true) ends successfully without
     * setting the completed flag.
     */
    data class FinishFlow(val isSuccessfulEnd: Boolean, val markOrderAsCompleted: Boolean = false) : TorriLorScreensUIEvent()
    data class UpdateThingId(val carId: String) : TorriLorScreensUIEvent()
    data class CancelFuelling(val orderType: OrderTypeEntity) : TorriLorScreensUIEvent()
    data class PaypalDataRetrieved(val data: String) : TorriLorScreensUIEvent()
    data class AddLoyalty(val supportedLoyaltyId: String, val showInstantAdd: Boolean) : TorriLorScreensUIEvent()
    data class TrackEvent(val eventName: String) : TorriLorScreensUIEvent()
    /**
     * Wraps the outcome of the Google Pay sheet in a Result, so both success and failure arrive
     * through this one event.
     */
    data class GooglePaymentDataResolved(
        val paymentData: Result<PaymentData>
    ) : TorriLorScreensUIEvent()
    data class Back(val backEvent: BackEvent) : TorriLorScreensUIEvent()
    data class ProcessScaUrls(val url: String) : TorriLorScreensUIEvent()
    data class HandleAmazonUrl(val currentUrl: String, val isOrderCreated: Boolean) : TorriLorScreensUIEvent()
    data class TrackRydEvent(val analyticsEvent: RydEvent) : TorriLorScreensUIEvent()

    data object SwitchToWash : TorriLorScreensUIEvent()
    data object ConfirmOrder : TorriLorScreensUIEvent()
    data object CancelGooglePayment : TorriLorScreensUIEvent()
    data object SubmitPaymentWithGoogle : TorriLorScreensUIEvent()
    data object SubmitPaymentWithAmazon : TorriLorScreensUIEvent()
    data object PinSuccess : TorriLorScreensUIEvent()
    data object CancelSca : TorriLorScreensUIEvent()
    data object CancelPaypalPinConfirmation : TorriLorScreensUIEvent()
    data object DeleteOrderData : TorriLorScreensUIEvent()
    data object FinishOnGoingCharging : TorriLorScreensUIEvent()
    data object HideEvProgressScreen : TorriLorScreensUIEvent()
    data object ResetFlowAction : TorriLorScreensUIEvent()
    data object BankingAppError : TorriLorScreensUIEvent()
    data object ConfirmHint : TorriLorScreensUIEvent()
    data object CheckIfPaymentMethodsAvailable : TorriLorScreensUIEvent()
    data object ReloadPaymentMethods : TorriLorScreensUIEvent()
    data object OnAllaneSkip : TorriLorScreensUIEvent()
    data object OnGuestLoginClicked : TorriLorScreensUIEvent()
}

/**
 * Casts the receiver to the UI wrapper and then its payload to T. If the receiver is not UI, or
 * its payload is not a T, the chain yields null and the elvis throws IllegalStateException.
 * Because T is reified, the as? check tests the real type at run time. Example: calling it with T
 * = ChooseAmount on a UI that wraps ConfirmOrder throws.
 */
inline fun <reified T> TorriLorViewModelEvents.getTorriLorUIEventAs(): T =
    (this as? TorriLorViewModelEvents.UI)?.torriLorUiEvent as? T
        ?: throw IllegalStateException("Cannot use event")

/**
 * Uses the same pattern for the Topup wrapper and its torriLorTopUpEvent. Callers must know which
 * wrapper they hold, because a mismatch throws rather than returning null.
 */
inline fun <reified T> TorriLorViewModelEvents.getTorriLorTopUpEventAs(): T =
    (this as? TorriLorViewModelEvents.Topup)?.torriLorTopUpEvent as? T
        ?: throw IllegalStateException("Cannot use event")

/**
 * The event a pay button sends for the chosen method: the wallets open their own payment sheet,
 * every other method confirms the order.
 */
fun payEventFor(paymentMethod: PaymentMethodEntity?): TorriLorScreensUIEvent =
    when (paymentMethod?.providerMethod) {
        // A null paymentMethod makes the when subject null, which matches no wallet branch, so the
        // result is ConfirmOrder.
        ProviderMethod.GOOGLE_PAY -> TorriLorScreensUIEvent.SubmitPaymentWithGoogle
        ProviderMethod.AMAZON_PAY -> TorriLorScreensUIEvent.SubmitPaymentWithAmazon
        else -> TorriLorScreensUIEvent.ConfirmOrder
    }
