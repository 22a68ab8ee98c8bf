/*
 * Describes what the pay screen shows, from loading pumps through pump choice, fuelling, payment
 * and exit. Unlike PayState it is not Parcelable. Steps without data are singletons, while the
 * other states carry display values such as the selected pump title and the payable offer item.
 */
package com.cyvilio.native_tanktaler_android.view.pay.model

import com.cyvilio.native_tanktaler_android.core.model.poi.pay.OfferItem

sealed class PayUIState {
    object LoadingPumps : PayUIState()

    object LoadingPumpsFailed : PayUIState()

    /**
     * heroImageUrl is nullable, so the selection can have no image.
     */
    data class PumpSelection(val pumps: List<Pump>, val heroImageUrl: String?) : PayUIState()

    data class Fuelling(val selectedPumpTitle: String, val showHint: Boolean) : PayUIState()

    data class FuellingFailure(val selectedPumpTitle: String) : PayUIState()

    data class ReadyToPay(
        val selectedPumpTitle: String,
        val payableItem: OfferItem,
        val paymentMethodInfo: String?
    ) : PayUIState()

    object PaymentPinConfirmation : PayUIState()

    data class Paying(
        val selectedPumpTitle: String,
        val payableItem: OfferItem,
        val paymentMethodInfo: String?
    ) : PayUIState()

    object PaymentFailed : PayUIState()

    data class PaymentSuccess(val showOdometer: Boolean) : PayUIState()

    object Exit : PayUIState()
}
