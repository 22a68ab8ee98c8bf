/*
 * Resolves a display name for a selected product id, choosing the lookup from the user's top-up
 * type.
 */
@file:JvmName("OrderFlowDataKt")

package com.cyvilio.torrilor.manager

import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.torrilor.manager.exts.findCarWashPackageByProductId
import com.cyvilio.torrilor.manager.exts.findEvChargerById
import com.cyvilio.torrilor.manager.exts.findPumpById

/**
 * Returns an empty string when the id matches nothing or the top-up type is not fuel, wash or EV,
 * so the result is never null.
 */
fun getProductName(
    selectedProductId: String,
    userSelection: UserPropertiesSelection,
    orderData: OrderFlowData,
) = when (userSelection.topUpType) {
    TopUpType.FUEL -> orderData.findPumpById(selectedProductId)?.name.orEmpty()
    // Car wash packages report their marketing name, not a plain name.
    TopUpType.WASH -> orderData.findCarWashPackageByProductId(selectedProductId)?.marketingName.orEmpty()
    TopUpType.EV -> orderData.findEvChargerById(selectedProductId)?.name.orEmpty()
    else -> ""
}
