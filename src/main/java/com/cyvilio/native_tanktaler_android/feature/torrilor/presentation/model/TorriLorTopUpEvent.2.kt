package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.domain.model.HintScreenData
import com.cyvilio.torrilor.api.domain.model.PlugPriceDescription
import com.cyvilio.torrilor.api.domain.model.TorriLorOpeningHours
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.PreSelectionOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity
import com.cyvilio.torrilor.api.presentation.model.TorriLorActivePoiDetails
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

/**
 * Sealed, so every exhaustive `when` over these events must name each subtype, and adding a
 * subtype stops such `when` expressions compiling until they handle it.
 */
sealed class TorriLorTopUpEvent {

    /**
     * As a data object this is a single instance, and toString prints its bare name.
     */
    data object InitialNone : TorriLorTopUpEvent()

    data object WaitingOrderCreation : TorriLorTopUpEvent()

    data class RecoveringOrder(
        val torriLorActivePoiDetails: TorriLorActivePoiDetails?,
        val openingHours: TorriLorOpeningHours?,
    ) : TorriLorTopUpEvent()

    data class LoadingExistingOrder(
        val paymentMethodInformation: PaymentMethodInformation?,
    ) : TorriLorTopUpEvent()

    data class AmountSelection(
        val availablePrices: List<PriceEntity>,
        val topUpType: TopUpType,
    ) : TorriLorTopUpEvent()

    data class FuelTypeSelection(
        val fuelTypes: List<PumpFuelTypeEntity>,
    ) : TorriLorTopUpEvent()

    data class ShowHint(
        val hint: HintScreenData,
    ) : TorriLorTopUpEvent()

    data class LoadedPreSelectionCreating(
        val preSelectionOverview: PreSelectionOverviewEntity,
        val torriLorActivePoiDetails: TorriLorActivePoiDetails,
        val openingHours: TorriLorOpeningHours?,
        val isOnline: Boolean,
        val feedbackUrl: String?,
        val isOnlyPrePayPumps: Boolean,
    ) : TorriLorTopUpEvent()

    /**
     * Data classes compare by field values, so emitting an event equal to the current one is a
     * no-op for any holder that drops equal values, such as a StateFlow.
     */
    data class PaymentReady(
        val order: OrderData,
        val topUpProduct: TopUpState.TopUpProduct,
    ) : TorriLorTopUpEvent()

    data class PaymentProcessing(
        val order: OrderData,
        val productId: String,
    ) : TorriLorTopUpEvent()

    data class ShowPlugInScreen(
        val plugName: String,
        val order: OrderOverviewEntity,
    ) : TorriLorTopUpEvent()

    /**
     * Unlike the plug and charging screens, this one may carry no order and no maximum amount, so
     * consumers must handle both being null.
     */
    data class ShowFuellingScreen(
        val pumpName: String,
        val isPumpUnlocked: Boolean,
        val maxAmount: PriceEntity?,
        val order: OrderOverviewEntity?,
    ) : TorriLorTopUpEvent()

    data class ShowChargingScreen(
        val plugName: String,
        val order: OrderOverviewEntity,
        val unlockDate: String,
        val priceDescription: PlugPriceDescription?,
    ) : TorriLorTopUpEvent()

    data class UserInteractionRequired(
        val order: OrderOverviewEntity,
    ) : TorriLorTopUpEvent()

    data class AuthorizationRequired(
        val order: OrderOverviewEntity,
        val paymentMethodType: PaymentMethodType,
    ) : TorriLorTopUpEvent()

    data class FinishedOrder(
        val order: OrderOverviewEntity,
        val isComplete: Boolean,
    ) : TorriLorTopUpEvent()

    data class PurchasingWashTicket(
        val orderData: OrderData,
    ) : TorriLorTopUpEvent()

    data class CompletedOrder(
        val order: OrderOverviewEntity,
    ) : TorriLorTopUpEvent()

    /**
     * Inside this class the name `Error` means this subtype, not kotlin.Error.
     */
    data class Error(
        val error: TorriLorError,
        val orderOverviewEntity: OrderOverviewEntity?,
    ) : TorriLorTopUpEvent()
}
