/*
 * Models each screen state of a fuel, car-wash and EV-charging purchase flow as one closed
 * hierarchy, so a consumer can branch over the current state exhaustively. Most states carry only
 * the data their screen shows, and the states without data are singletons. Four empty marker
 * interfaces, declared at the end, tag states with shared traits that callers can test with an is
 * check instead of listing states. OrderSummary holds no data itself; its nested Product, Discount
 * and Order types describe the summary's parts separately.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.AmazonCheckoutSession
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.StationWorkingHours
import com.cyvilio.torrilor.api.presentation.model.CarWashPackageEntity
import com.cyvilio.torrilor.api.presentation.model.DiscountEntity
import com.cyvilio.torrilor.api.presentation.model.InteractionUrlsEntity
import com.cyvilio.torrilor.api.presentation.model.LoyaltyEntity
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity
import com.cyvilio.torrilor.api.presentation.model.VoucherEntity

/**
 * Because the class is sealed, a when over it with a branch per subtype needs no else, and adding
 * a state makes each such when fail to compile until it is handled.
 */
sealed class TorriLorUIStateEntity {

    data object None : TorriLorUIStateEntity()

    data object RecoveringOrder : TorriLorUIStateEntity()

    data object Restart : TorriLorUIStateEntity()

    /**
     * Pumps and wash packages arrive together, so one selection screen can offer fuelling and
     * washing at once.
     */
    data class PumpSelection(
        val pumps: List<PumpEntity>,
        val washPackages: List<CarWashPackageEntity>,
        val showGuestBottomSheet: Boolean
    ) : TorriLorUIStateEntity(), Cancelable

    /**
     * Loading is Cancelable, while None, RecoveringOrder and Restart carry no marker at all.
     */
    data object Loading : TorriLorUIStateEntity(), Cancelable

    /**
     * The two steps after pump selection are tagged Resettable rather than Cancelable.
     */
    data class FuelTypeSelection(
        val availableFuelTypes: List<PumpFuelTypeEntity>,
        val isWithoutDisplay: Boolean
    ) : TorriLorUIStateEntity(), Resettable

    data class AmountSelection(
        val availableAmounts: List<PriceEntity>
    ) : TorriLorUIStateEntity(), Resettable


    /**
     * The nested Product, Discount and Order extend their own sealed bases, not
     * TorriLorUIStateEntity, so they can never be emitted as a state.
     */
    data object OrderSummary : TorriLorUIStateEntity(), Cancelable {

        sealed class Product {

            data class Fuel(
                val pumpName: String,
                val fuelTypeName: String?
            ) : Product()

            data object Wash : Product()

            /**
             * Each fee list is nullable, so null and an empty list remain two distinct cases.
             */
            data class Ev(
                val plugName: String,
                val chargingFees: List<FeeEntity>?,
                val parkingFees: List<FeeEntity>?,
                val timeTariffFees: List<FeeEntity>?,
                val oneTimeSessionFee: List<FeeEntity>?
            ) : Product()

        }

        sealed class Discount {
            data object Loading : Discount()
            /**
             * Even with discount data present, the total after discounts may still be null.
             */
            data class Data(val discounts: List<DiscountEntity>, val totalAfterDiscounts: PriceEntity?) : Discount()
        }

        /**
         * NotCreatedYet keeps the chosen amount, which may be null, until an order overview
         * replaces it.
         */
        sealed class Order {
            data class NotCreatedYet(val selectedAmount: PriceEntity?) : Order()
            data class Created(
                val orderOverview: OrderOverviewEntity
            ) : Order()
        }
    }

    data class ScaProcessing(
        val interactionUrlsEntity: InteractionUrlsEntity
    ) : TorriLorUIStateEntity()

    data object PinConfirmation : TorriLorUIStateEntity()

    data object PaymentProcessing : TorriLorUIStateEntity()

    data class AmazonPayProcessing(val amazonCheckoutSession: AmazonCheckoutSession) : TorriLorUIStateEntity()

    data class Fuelling(
        val showGuidanceInfoText: Boolean,
        val pumpText: String,
        val orderDetails: OrderDetails
    ) : TorriLorUIStateEntity() {

        /**
         * PrePay always reports OrderTypeEntity.AUTOMATIC through the superclass constructor,
         * while Other overrides the open property with its own value, which may be null.
         */
        sealed class OrderDetails(open val orderTypeEntity: OrderTypeEntity?) {
            data class PrePay(val authorizedAmount: PriceEntity) : OrderDetails(OrderTypeEntity.AUTOMATIC)
            data class Other(override val orderTypeEntity: OrderTypeEntity?) : OrderDetails(orderTypeEntity)
        }
    }

    /**
     * Reusing OrderSummary.Product.Ev lets the plug and fee data from the summary carry over into
     * this screen; it is the only Hideable state.
     */
    data class EvChargingInProgress(
        val beginChargingTimestamp: String,
        val product: OrderSummary.Product.Ev
    ) : TorriLorUIStateEntity(), Hideable
    data object EvWaitingCharger : TorriLorUIStateEntity()

    data class Finished(val topUpSuccess: Boolean) : TorriLorUIStateEntity()

    /**
     * PayComplete, WashPayCompletion and EvPayComplete are the three Completable states; only the
     * first two carry an isComplete flag.
     */
    data class PayComplete(
        val tankAmount: PriceEntity?,
        val vouchers: List<VoucherEntity>,
        val loyalties: List<LoyaltyEntity>,
        val totalPrice: PriceEntity?,
        val paymentMethod: PaymentMethodEntity?,
        val isComplete: Boolean
    ) : TorriLorUIStateEntity(), Completable

    data class WashPayCompletion(
        val expiryDate: String?,
        val totalPrice: PriceEntity,
        val washCode: String,
        val isComplete: Boolean
    ) : TorriLorUIStateEntity(), Completable

    data class EvPayComplete(
        val productName: String,
        val totalPrice: EvChargingAmount,
        val emergencyNumber: String?
    ) : TorriLorUIStateEntity(), Completable

    data class Error(val error: TorriLorErrorUiEntity) : TorriLorUIStateEntity()

    data object Hide : TorriLorUIStateEntity()

    /**
     * Hint is sealed with a single variant, OnePage.
     */
    sealed class Hint : TorriLorUIStateEntity() {
        data class OnePage(
            val title: String,
            val description: String,
            val iconUrl: String,
            val buttonText: String
        ) : Hint()
    }

    data class EvPlugSelection(
        val plugs: List<EvPlugEntity>,
        val isOnline: Boolean,
        val distance: DistanceEntity,
        val poiLocation: PoiLocation,
        val workingHours: StationWorkingHours?,
        val isUserCloseToStation: Boolean
    ) : TorriLorUIStateEntity(), Cancelable

    data class WashPackagesSelection(
        val packages: List<CarWashPackageEntity>,
        val isLoading: Boolean
    ) : TorriLorUIStateEntity(), Cancelable

    data class Allane(
        val title: String,
        val description: String?,
        val cars: List<RydCar>,
        val selectedCarId: String?,
        val requiredMileage: Boolean
    ) : TorriLorUIStateEntity()

    /**
     * These marker interfaces declare no members and serve only for type checks on a state.
     */
    interface Hideable

    interface Resettable

    interface Cancelable

    interface Completable
}
