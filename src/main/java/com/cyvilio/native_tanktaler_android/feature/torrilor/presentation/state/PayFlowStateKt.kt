/*
 * Turns a pay flow state into a flat string map for analytics and adds a helper that finds a pump
 * by id. Optional selections are written only when they and their nested id or amount are
 * non-null. The discount result, the top-up order and the boolean flags always produce keys.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state

import com.cyvilio.torrilor.api.presentation.model.PumpEntity

/**
 * Returns the first pump whose id equals pumpId, or null when none matches or the list is empty.
 */
fun List<PumpEntity>.findPumpById(pumpId: String): PumpEntity? =
    find { it.id == pumpId }

/**
 * Utility function to map Inner pay flow state values
 * To a simple map of strings
 *
 */
fun PayFlowState.toAnalyticsMap(): HashMap<String, String?> {
    val analyticsMap = hashMapOf<String, String?>()
    analyticsMap["poiId"] = this.poiId

    selectedPump?.let {
        it.id?.let { id ->
            analyticsMap["selectedPump"] = id
        }
    }

    selectedAmount?.let {
        it.amount?.let { amount ->
            analyticsMap["selectedAmount"] = amount
        }
    }

    selectedFuelType?.let {
        it.id?.let { id ->
            analyticsMap["selectedFuelType"] = id
        }
    }

    selectedPaymentMethod?.let {
        analyticsMap["selectedPaymentMethodType"] =
            it.providerMethod.name
    }

    // A null discount result means it is not retrieved yet; otherwise the fail and success flags
    // are always opposite strings.
    orderDiscountEntity.let {
        analyticsMap["isDiscountsRetrieved"] =
            if (it == null) "Not yet" else "Yes"

        it?.also { result ->
            analyticsMap["orderDiscountResultIsFail"] =
                result.isFailure.toString()
            analyticsMap["orderDiscountResultIsSuccess"] =
                result.isFailure.not().toString()

            // On failure, or when the total is missing, the amount key holds the literal string
            // "null" rather than a null value.
            val entity = if (result.isFailure) {
                null
            } else {
                result.getOrNull()
            }
            analyticsMap["orderDiscountResultAmount"] =
                entity?.totalDiscounts?.amount ?: "null"
        }
    }


    topUpOrder.let {
        // The when covers both TopUpOrder cases. An empty marketing name is stored when the
        // payment attributes or the name are null.
        when (it) {
            TopUpOrder.NotCreatedYet ->
                analyticsMap["orderId"] = "Not Created Yet"

            is TopUpOrder.OrderCreated -> {
                analyticsMap["orderId"] = it.orderOverviewEntity.id
                analyticsMap["orderType"] =
                    it.orderOverviewEntity.type.toString()
                analyticsMap["currentOrderState"] =
                    it.orderOverviewEntity.state.name
                analyticsMap["BEfuelMarketingName"] =
                    it.orderOverviewEntity.paymentAttributes?.marketingName ?: ""
            }
        }
    }

    staticUIEntity.also {
        analyticsMap["brandName"] = it.brandName
        analyticsMap["stationInfo"] = it.stationInfo
    }

    analyticsMap["userHasVouchers"] = hasVouchers.toString()
    analyticsMap["isScaNeeded"] = isScaNeeded.toString()
    analyticsMap["isScaCompleted"] = isScaCompleted.toString()
    analyticsMap["isGuestUser"] = isGuestUser.toString()
    analyticsMap["topUpSuccess"] = topUpSuccess.toString()
    analyticsMap["isOrderCompleted"] = isCompleted.toString()

    return analyticsMap
}
