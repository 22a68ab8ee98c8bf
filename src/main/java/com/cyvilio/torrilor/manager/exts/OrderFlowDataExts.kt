/*
 * Looks up entities in an OrderFlowData by id; each function returns the first match in list
 * order, or null when the list is null or nothing matches.
 */
package com.cyvilio.torrilor.manager.exts

import com.cyvilio.torrilor.api.presentation.model.CarWashPackageEntity
import com.cyvilio.torrilor.api.presentation.model.EvChargerEntity
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.torrilor.manager.OrderFlowData

fun OrderFlowData.findEvChargerById(id: String) : EvChargerEntity? {
    return this.evChargers?.find { it.id == id }
}

fun OrderFlowData.findEvChargerByPlugId(id: String) : EvChargerEntity? {
    // Matches the charger that owns any plug with this id; the inner it is the plug.
    return this.evChargers?.find { it.plugs.any { it.id == id } }
}

fun OrderFlowData.findPumpById(id: String) : PumpEntity? {
    return this.pumps?.find { it.id == id }
}


fun OrderFlowData.findCarWashPackageByProductId(productId: String) : CarWashPackageEntity? {
    return this.carWashPackages?.find { it.productId == productId }
}
