/*
 * Holds the immutable UI state of a pay flow at one point of interest: the chosen pump, amount,
 * fuel type and payment method, flags for each order and authorization step, the discount result
 * and the top-up order status. Changes are expected to be made by copying with new values. Voucher
 * availability and guest status default to values read from Session when the state is built
 * without them, so a copy keeps the old values. toPostPayParams reads a created order, and reset
 * starts a new flow while keeping the payment setup.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state

import android.net.Uri
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureVoucher
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.presentation.model.AppliedDiscountEntity
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.torrilor.api.presentation.model.PumpFuelTypeEntity
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

/**
 * Only poiId and topUpType have no default and must be passed by the caller. hasVouchers is false
 * when the session has no voucher feature or that feature is not enabled. paymentMethodsState
 * starts as Loading and topUpOrder starts as NotCreatedYet.
 */
data class PayFlowState(
    val poiId: String,
    val selectedPump: PumpEntity? = null,
    val isWaitingForOrderCreation: Boolean = false,
    val selectedAmount: PriceEntity? = null,
    val selectedFuelType: PumpFuelTypeEntity? = null,
    val selectedPaymentMethod: PaymentMethodEntity? = null,
    val hasVouchers: Boolean = (Session.findFeatureDto(AccountFeatureType.VOUCHER) as AccountFeatureVoucher?)?.isEnabled ?: false,
    val paymentMethodsState: PayFlowPaymentMethodsState = PayFlowPaymentMethodsState.Loading,
    val supportedLoyalty: List<String> = listOf(),
    val preferredPaymentMethod: PaymentMethodEntity? = null,
    val isPaymentPinRequired: Boolean = false,
    val isSelectedPaymentMethodInvalid : Boolean = false,
    val orderDiscountEntity: Result<AppliedDiscountEntity?>? = null,
    val canGooglePayBeUsed: Boolean = false,
    val isScaNeeded: Boolean = false,
    val isScaCompleted: Boolean = false,
    val topUpOrder: TopUpOrder = TopUpOrder.NotCreatedYet,
    val staticUIEntity: TorriLorStaticUIEntity = TorriLorStaticUIEntity("", "", topUpType = TopUpType.NOT_DECIDED),
    val isLoading: Boolean = false,
    val showGuidanceInfoText: Boolean = false,
    val topUpSuccess: Boolean = false,
    val orderType: OrderTypeEntity? = null,
    val isGuestUser: Boolean = Session.isGuest,
    val isCompleted: Boolean = false,
    val tokenPaymentResult: PaymentResult? = null,
    val hasConfirmedHint: Boolean = false,
    val topUpType: TopUpType,
    val poiLocation: PoiLocation = PoiLocation("", 0.0, 0.0, ""),
    val selectedProduct: TopUpState.TopUpProduct? = null,
    val isOrderPaymentProcessing: Boolean = false,
    val emergencyPhoneNumber: String? = null,
    val hasPendingGuestSwitch: Boolean = false,
    val feedbackUri: Uri? = null,
    val restrictPaymentMethods: Boolean = false,
    val isPumpLoading: Boolean = false,
    val isPumpUnlocked: Boolean = false,
    val productId: String? = null,
    val isAuthorizing: Boolean = false,
    val isGooglePayAvailable: Boolean = false,
    val isGuestFuelSwitchMode: Boolean = false,
    val isOrderCreated: Boolean = false,
    val isOrderFinished: Boolean = false,
    val hasOrderFinished: Boolean = false,
    val isPrintReceiptAvailable: Boolean = false,
    val isProcessing: Boolean = false,
    val isProcessingFinished: Boolean = false,
    val isScaRequired: Boolean = false,
    val isWashOrderInsertedInTerm: Boolean = false,
    val shouldSaveCard: Boolean = false,
    val orderNumber: String? = null
) {
    // Returns null unless topUpOrder is OrderCreated and its order overview has paymentAttributes.
    // Quantity, unit, unit price, marketing name and total price are copied from those attributes.
    // The product name comes from selectedProduct and falls back to an empty string when no
    // product is selected.
    fun toPostPayParams() : PostPayParams? {
       return (topUpOrder as? TopUpOrder.OrderCreated)?.let {
           // paymentAttributes can be null even after the order is created, and in that case no
           // params are built.
           it.orderOverviewEntity.paymentAttributes?.let { paymentAttributes ->
               PostPayParams(
                   productName = selectedProduct?.productName ?: "",
                   fuelAmount = paymentAttributes.quantity,
                   fuelAmountUnit = paymentAttributes.quantityUnit,
                   fuelUnitPrice = paymentAttributes.unitPrice,
                   fuelType = paymentAttributes.marketingName,
                   totalPrice = paymentAttributes.totalPrice
               )
           }
       }
    }

    // Builds a fresh state that keeps poiId, topUpType, the static UI entity, the discount result,
    // hint confirmation and every payment-method field. All other fields go back to their
    // defaults: for example, topUpOrder becomes NotCreatedYet and all progress flags become false.
    // Because hasVouchers and isGuestUser are not passed, they are read again from Session.
    fun reset()  : PayFlowState = PayFlowState(
        poiId = poiId,
        preferredPaymentMethod = preferredPaymentMethod,
        selectedPaymentMethod = selectedPaymentMethod,
        staticUIEntity = staticUIEntity,
        paymentMethodsState = paymentMethodsState,
        isSelectedPaymentMethodInvalid = isSelectedPaymentMethodInvalid,
        canGooglePayBeUsed = canGooglePayBeUsed,
        orderDiscountEntity = orderDiscountEntity,
        hasConfirmedHint = hasConfirmedHint,
        topUpType = topUpType
    )
}
