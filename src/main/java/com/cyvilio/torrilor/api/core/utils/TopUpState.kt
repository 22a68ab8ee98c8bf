/*
 * Models each step of a top-up flow as one case of a sealed hierarchy, so a `when` over TopUpState
 * can be checked for exhaustiveness. Each case carries the data needed at its step: price or
 * fuel-type choices, an order paired with a product, an order overview, or station data. The two
 * selection cases also implement the sealed Undoable marker. TopUpProduct binds each product
 * variant to a fixed TopUpType through its constructor.
 */
package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.core.model.ProductLockState
import com.cyvilio.torrilor.api.core.model.ProductMaxAmount
import com.cyvilio.torrilor.api.domain.model.HintScreenData
import com.cyvilio.torrilor.api.domain.model.PlugPriceDescription
import com.cyvilio.torrilor.api.domain.model.TorriLorOpeningHours
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.PreSelectionOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity
import com.cyvilio.torrilor.api.presentation.model.TorriLorActivePoiDetails
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

sealed class TopUpState {

    /**
     * As a data object, this case has a readable toString, and equality holds for every reference
     * to it.
     */
    data object None : TopUpState()

    data class AmountSelection(val availablePrices: List<PriceEntity>, val topUpType: TopUpType) :
        TopUpState(), Undoable

    data class FuelTypeSelection(val fuelTypes: List<PumpFuelTypeEntity>) : TopUpState(),
        Undoable

    data object WaitingOrderCreation : TopUpState()

    data class PaymentReady(val order: OrderData, val topUpProduct: TopUpProduct) :
        TopUpState()

    /**
     * This case keeps only the product's id, while PaymentReady and ProductSupplying hold the
     * whole TopUpProduct.
     */
    data class PaymentProcessing(val order: OrderData, val productId: String) : TopUpState()

    data class AuthorizationRequired(
        val order: OrderOverviewEntity,
        val paymentMethodType: PaymentMethodType,
    ) : TopUpState()

    data class UserInteractionRequired(val order: OrderOverviewEntity) : TopUpState()

    data class ProductSupplying(val orderData: OrderData, val topUpProduct: TopUpProduct) :
        TopUpState()

    data class FinishedOrder(val order: OrderOverviewEntity) : TopUpState()
    
    data class CompletedOrder(val order: OrderOverviewEntity) : TopUpState()

    /**
     * Error is a plain class, so two instances are equal only if they are the same object, and
     * toString shows no field values; order may be null.
     */
    class Error(val error: TorriLorError, val order: OrderOverviewEntity?) :
        TopUpState()

    data class RecoveringOrder(
        val paymentMethodInformation: PaymentMethodInformation?,
        val torriLorActivePoiDetails: TorriLorActivePoiDetails?,
        val openingHours: TorriLorOpeningHours?,
        val topUpType: TopUpType,
    ) : TopUpState()

    data class LoadedStationData(
        val preSelectionOverview: PreSelectionOverviewEntity,
        val torriLorActivePoiDetails: TorriLorActivePoiDetails?,
        val openingHours: TorriLorOpeningHours?,
        val isOnline: Boolean,
        val feedbackUrl: String?,
        val isOnlyPrePayPumps: Boolean,
    ) : TopUpState()

    /**
     * Each subclass passes a fixed TopUpType to this constructor, so Fuel always reports FUEL, Ev
     * reports EV and Wash reports WASH.
     */
    sealed class TopUpProduct(val topUpType: TopUpType) {

        /**
         * Every subclass overrides this as a constructor property, so it counts in data-class
         * equals and copy.
         */
        abstract val productName: String

        data class Fuel(
            override val productName: String,
            val lockState: ProductLockState,
            val maxAmount: ProductMaxAmount,
        ) : TopUpProduct(TopUpType.FUEL)

        data class Ev(
            override val productName: String,
            val priceDescription: PlugPriceDescription?,
            val maxAmount: ProductMaxAmount,
            val lockState: ProductLockState,
        ) : TopUpProduct(TopUpType.EV)

        data class Wash(override val productName: String, val lockState: ProductLockState) :
            TopUpProduct(TopUpType.WASH)

    }

    /**
     * The type accepts only the Available subtype of HintScreenData, so this state cannot hold any
     * other kind of hint.
     */
    data class ShowHint(val hintScreen: HintScreenData.Available) : TopUpState()

}
