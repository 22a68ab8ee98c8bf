/*
 * Requests a discount preview for the current order and publishes the outcome. The handler reads
 * the order total, unit price and POI from the shared flow state, with the constructor defaults
 * filling gaps. It returns silently if a required value is missing, otherwise logs an analytics
 * event and calls the apply-discount use case. An error is posted as a DiscountApplied error
 * event. A success is posted as a mapped discount entity, and the discounted total is then written
 * back to flow data.
 */
package com.cyvilio.torrilor.handler.commands.impl

import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.RequestDiscountEvent
import com.cyvilio.ryd.analytics.sdk.RydAnalyticsTracker
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TopUpActionResource
import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.vouchers.CreateDiscount
import com.cyvilio.torrilor.api.domain.model.vouchers.DiscountProduct
import com.cyvilio.torrilor.api.domain.usecase.ApplyDiscountUseCase
import com.cyvilio.torrilor.api.presentation.mapper.PriceEntityMapper
import com.cyvilio.torrilor.api.presentation.model.AppliedDiscountEntity
import com.cyvilio.torrilor.api.presentation.model.DiscountEntity
import com.cyvilio.torrilor.handler.commands.CommandHandler
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.sdk.TorriLor
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager

class AcquireDiscountForOrder(
    private val orderBasicInteractor: OrderBasicInteractor,
    private val orderFlowDataStateManager: LibraryOrderFlowDataStateManager,
    private val paymentMethodId: String,
    private val pumpId: String?,
    private val defaultAmount: String?,
    private val defaultCurrency: String?,
    private val defaultPrecision: Int?,
    private val fuelTypeId: String?,
    private val analyticsTracker: RydAnalyticsTracker?
) : CommandHandler {

    private val applyDiscountUseCase: ApplyDiscountUseCase = TorriLor.getTorriLorDI().useCases.applyDiscountUseCase.value

    override suspend fun handle() {
        getDiscountPreview()
    }

    private suspend fun getDiscountPreview() {
        // The cast throws ClassCastException if the manager is any other implementation, so
        // callers must pass a LibraryFlowStateManagerImpl.
        val flowStateManagerImpl = orderFlowDataStateManager as LibraryFlowStateManagerImpl

        // Amount, currency and precision each fall back to their own default separately, so with
        // no order all three come from the constructor.
        val pulledAmount = flowStateManagerImpl.getFlowData().order?.product?.attributes?.paymentAttributes?.totalPrice?.amount
            ?: defaultAmount
        val pulledCurrency = flowStateManagerImpl.getFlowData().order?.product?.attributes?.paymentAttributes?.totalPrice?.currency
            ?: defaultCurrency
        val pulledPrecision = flowStateManagerImpl.getFlowData().order?.product?.attributes?.paymentAttributes?.totalPrice?.precision
            ?: defaultPrecision

        // Real-time price of the selected fuel type on the selected pump; null when no pump or
        // fuel type matches.
        val unitPrice = flowStateManagerImpl.getFlowData().pumps
            ?.find { it.id == pumpId }
            ?.automaticPumpFuelTypes
            ?.find { it.id == fuelTypeId }
            ?.realTimePrice
            ?.let { PriceEntityMapper.toPrice(it) }

        // The POI has no constructor default and must come from the user selection.
        val poiId = flowStateManagerImpl.getUserSelection().poiId

        // On this early return nothing is tracked and no event is posted, so observers receive no
        // result at all.
        if (pulledAmount == null ||
            pulledCurrency == null ||
            pulledPrecision == null ||
            poiId == null
        ) return

        // Tracked before the use case runs, so a request is recorded even when the discount call
        // fails; null pump or fuel ids are sent as empty strings.
        analyticsTracker?.trackEvent(
            RequestDiscountEvent(
                paymentMethodId = paymentMethodId,
                maxAmountSelected = pulledAmount,
                productId = pumpId ?: "",
                currency = pulledCurrency,
                precision = pulledPrecision,
                selectedFuelId = fuelTypeId ?: "",
                poiId = poiId
            )
        )

        // falls back to the pump id when the order has no product yet
        val productId =
            flowStateManagerImpl.getFlowData().order?.product?.id
                ?: pumpId
                ?: ""
        // Null when the order has no product or quantity.
        val productQuantity =
            flowStateManagerImpl.getFlowData().order?.product?.attributes?.paymentAttributes?.quantity?.toString()
        // The order's own unit price wins; the pump's real-time price is used only when the order
        // has none, and both may be null.
        val prodPrice = flowStateManagerImpl.getFlowData().order?.product?.attributes?.paymentAttributes?.unitPrice
            ?: unitPrice
        // The request always carries exactly one product line, built from the values resolved
        // above.
        val discount = CreateDiscount(
            poiId = poiId,
            paymentMethodId = paymentMethodId,
            total = Price(
                amount = pulledAmount,
                precision = pulledPrecision,
                currency = pulledCurrency
            ),
            products = listOf(
                DiscountProduct(
                    id = productId,
                    unitPrice = prodPrice,
                    quantity = productQuantity
                )
            )
        )
        when (val result = applyDiscountUseCase.execute(discount)) {
            is TorriLorResult.Error -> {
                // The error path leaves flow data untouched, so any discountTotal from an earlier
                // request stays in place.
                orderBasicInteractor.postActionEvent(
                    TopUpActionEventResult.DiscountApplied(
                        TopUpActionResource.Error(
                            result.error
                        )
                    )
                )
            }

            is TorriLorResult.Success -> {
                // Domain prices are converted to presentation entities; each discount keeps its
                // name and label.
                val mappedEntity = AppliedDiscountEntity(
                    totalDiscounts = PriceEntityMapper.toPriceEntity(result.data.totalDiscounts),
                    totalAfterDiscounts = PriceEntityMapper.toPriceEntity(result.data.totalAfterDiscounts),
                    discounts = result.data.discounts.map {
                        DiscountEntity(
                            name = it.name,
                            label = it.label,
                            appliedDiscount = PriceEntityMapper.toPriceEntity(it.appliedDiscount)
                        )
                    }
                )
                orderBasicInteractor.postActionEvent(
                    TopUpActionEventResult.DiscountApplied(
                        TopUpActionResource.Success<AppliedDiscountEntity>(
                            mappedEntity
                        )
                    )
                )

                // Only totalAfterDiscounts is stored, as discountTotal, and it is written after
                // the event is posted, so an observer reacting to the event may still read the old
                // value.
                flowStateManagerImpl.updateFlowDataWith {
                    copy(discountTotal = result.data.totalAfterDiscounts)
                }
            }
        }
    }
}
