/*
 * Defines the screen events of the top-up flow and converts the SDK's TopUpState into them. Most
 * TopUpState cases become one TorriLorTopUpEvent by copying fields. ProductSupplying is split by
 * product kind into wash purchase, fuelling, or EV screens, and the EV case is split again by lock
 * state into the plug-in or charging screen. The conversion is a when expression with no else
 * branch, so it must list every TopUpState case; a new state needs a new branch here and usually a
 * new event.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.core.model.ProductLockState
import com.cyvilio.torrilor.api.core.model.ProductMaxAmount
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.HintScreenData
import com.cyvilio.torrilor.api.domain.model.PlugPriceDescription
import com.cyvilio.torrilor.api.domain.model.TorriLorOpeningHours
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.PreSelectionOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity
import com.cyvilio.torrilor.api.presentation.model.TorriLorActivePoiDetails

/**
 * Sealed, so a when over the flow's screen states can be exhaustive. Each subclass carries the
 * data its screen uses, mostly the SDK's OrderOverviewEntity or OrderData.
 */
sealed class TorriLorTopUpEvent {

    data object InitialNone : TorriLorTopUpEvent()

    data object WaitingOrderCreation : TorriLorTopUpEvent()

    /**
     * Both fields stay nullable because the mapper copies them from TopUpState.RecoveringOrder
     * without a null check, unlike the station-data path, which requires the POI details.
     */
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

    /**
     * torriLorActivePoiDetails is non-null, so screens can read the POI details without null
     * handling; the other fields are copied unchanged from LoadedStationData.
     */
    data class LoadedPreSelectionCreating(
        val preSelectionOverview: PreSelectionOverviewEntity,
        val torriLorActivePoiDetails: TorriLorActivePoiDetails,
        val openingHours: TorriLorOpeningHours?,
        val isOnline: Boolean,
        val feedbackUrl: String?,
        val isOnlyPrePayPumps: Boolean,
    ) : TorriLorTopUpEvent()

    data class PaymentReady(
        val order: OrderData,
        val topUpProduct: TopUpState.TopUpProduct,
    ) : TorriLorTopUpEvent()

    data class PaymentProcessing(
        val order: OrderData,
        val productId: String,
    ) : TorriLorTopUpEvent()

    /**
     * Built for an EV product whose lock state is anything other than Unlocked; order is always
     * present, because the mapper checks it before choosing this event.
     */
    data class ShowPlugInScreen(
        val plugName: String,
        val order: OrderOverviewEntity,
    ) : TorriLorTopUpEvent()

    /**
     * maxAmount is null unless the SDK reports an Available max amount. order is null unless the
     * order data is a CreatedOrder, so the fuelling screen can be shown before an order exists.
     */
    data class ShowFuellingScreen(
        val pumpName: String,
        val isPumpUnlocked: Boolean,
        val maxAmount: PriceEntity?,
        val order: OrderOverviewEntity?,
    ) : TorriLorTopUpEvent()

    /**
     * Built only for an EV product in the Unlocked state; unlockDate is that state's
     * unlockingDate, passed on as a String without parsing.
     */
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
     * orderOverviewEntity is copied from TopUpState.Error and is null when the error carries no
     * order.
     */
    data class Error(
        val error: TorriLorError,
        val orderOverviewEntity: OrderOverviewEntity?,
    ) : TorriLorTopUpEvent()
}

/**
 * Maps each SDK top-up state to one screen event. LoadedStationData throws
 * IllegalArgumentException when torriLorActivePoiDetails is null; FinishedOrder always sets
 * isComplete to false.
 */
fun TopUpState.toTorriLorTopUpEvent(): TorriLorTopUpEvent = when (this) {
    is TopUpState.None -> TorriLorTopUpEvent.InitialNone

    is TopUpState.LoadedStationData -> TorriLorTopUpEvent.LoadedPreSelectionCreating(
        preSelectionOverview = preSelectionOverview,
        torriLorActivePoiDetails = requireNotNull(torriLorActivePoiDetails),
        openingHours = openingHours,
        isOnline = isOnline,
        feedbackUrl = feedbackUrl,
        isOnlyPrePayPumps = isOnlyPrePayPumps,
    )

    is TopUpState.FinishedOrder -> TorriLorTopUpEvent.FinishedOrder(
        order = order,
        isComplete = false,
    )

    is TopUpState.UserInteractionRequired -> TorriLorTopUpEvent.UserInteractionRequired(
        order = order,
    )

    is TopUpState.Error -> TorriLorTopUpEvent.Error(
        error = error,
        orderOverviewEntity = order,
    )

    is TopUpState.CompletedOrder -> TorriLorTopUpEvent.CompletedOrder(
        order = order,
    )

    is TopUpState.AmountSelection -> TorriLorTopUpEvent.AmountSelection(
        availablePrices = availablePrices,
        topUpType = topUpType,
    )

    is TopUpState.FuelTypeSelection -> TorriLorTopUpEvent.FuelTypeSelection(fuelTypes = fuelTypes)

    is TopUpState.PaymentProcessing -> TorriLorTopUpEvent.PaymentProcessing(
        order = order,
        productId = productId,
    )

    is TopUpState.AuthorizationRequired -> TorriLorTopUpEvent.AuthorizationRequired(
        order = order,
        paymentMethodType = paymentMethodType,
    )

    is TopUpState.PaymentReady -> TorriLorTopUpEvent.PaymentReady(
        order = order,
        topUpProduct = topUpProduct,
    )

    // Matched by equality, without is, as a single object of TopUpState, and it maps to the
    // singleton event.
    TopUpState.WaitingOrderCreation -> TorriLorTopUpEvent.WaitingOrderCreation

    is TopUpState.RecoveringOrder -> TorriLorTopUpEvent.RecoveringOrder(
        torriLorActivePoiDetails = torriLorActivePoiDetails,
        openingHours = openingHours,
    )

    is TopUpState.ProductSupplying -> when (val topUpProduct = topUpProduct) {
        is TopUpState.TopUpProduct.Wash -> TorriLorTopUpEvent.PurchasingWashTicket(
            orderData = orderData,
        )

        is TopUpState.TopUpProduct.Fuel -> TorriLorTopUpEvent.ShowFuellingScreen(
            pumpName = topUpProduct.productName,
            isPumpUnlocked = topUpProduct.lockState is ProductLockState.Unlocked,
            maxAmount = (topUpProduct.maxAmount as? ProductMaxAmount.Available)?.maxAmount,
            order = (orderData as? OrderData.CreatedOrder)?.order,
        )

        is TopUpState.TopUpProduct.Ev -> {
            // EV screens need an order. If orderData is not a CreatedOrder, or its order is null,
            // checkNotNull throws IllegalStateException with this message, whereas the fuel branch
            // above passes a null order on.
            val order = checkNotNull((orderData as? OrderData.CreatedOrder)?.order) {
                "Cannot show charging screen without an order"
            }

            // with(topUpProduct) lets productName, lockState and priceDescription resolve on the
            // EV product, which is already smart-cast to Ev through the binding in the outer when.
            with(topUpProduct) {
                // Binding lockState to a local lets it smart-cast to Unlocked so its unlockingDate
                // can be read. Example: an Ev product in the Unlocked state yields
                // ShowChargingScreen, while the same product in any other lock state yields
                // ShowPlugInScreen with the same plugName and order.
                when (val lockState = lockState) {
                    is ProductLockState.Unlocked ->
                        TorriLorTopUpEvent.ShowChargingScreen(
                            plugName = productName,
                            order = order,
                            unlockDate = lockState.unlockingDate,
                            priceDescription = priceDescription,
                        )

                    else -> TorriLorTopUpEvent.ShowPlugInScreen(
                        plugName = productName,
                        order = order,
                    )
                }
            }
        }
    }
    is TopUpState.ShowHint -> TorriLorTopUpEvent.ShowHint(hint = hintScreen)
    // !!! do not forget to add relative Events here!
}
