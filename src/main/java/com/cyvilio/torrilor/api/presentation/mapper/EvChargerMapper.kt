/*
 * Converts a domain EV charger into its presentation entity. The charger's id, name, status and
 * emergency number are copied, and one plug entity is built for each domain plug, in list order.
 */
package com.cyvilio.torrilor.api.presentation.mapper

import com.cyvilio.torrilor.api.domain.model.product.EvCharger
import com.cyvilio.torrilor.api.presentation.model.EvChargerEntity
import com.cyvilio.torrilor.api.presentation.model.PlugEntity
import com.cyvilio.torrilor.api.presentation.model.PlugType

fun EvCharger.toEvChargerEntity() = EvChargerEntity(
    id = id,
    name = name,
    status = status,
    plugs = plugs.map {
        // The plug's itemCode becomes the entity id, and its plug type string is turned into a
        // PlugType by PlugType.fromString.
        PlugEntity(
            id = it.itemCode,
            currency = it.currency,
            marketingName = it.marketingName,
            internalName = it.internalName,
            unit = it.unit,
            price = it.price,
            precision = it.precision,
            taxClass = it.taxClass,
            plugType = PlugType.fromString(it.plugType),
            power = it.power,
            plugPriceDescription = it.plugPriceDescription
        )
    },
    emergencyNumber = emergencyNumber
)
