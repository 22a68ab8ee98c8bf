/*
 * Converts a pump fuel type DTO into the domain PumpFuelType, copying item code, internal name and
 * marketing name unchanged.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.products.PumpFuelTypeDto
import com.cyvilio.torrilor.api.domain.model.product.PumpFuelType

object PumpFuelTypeDtoMapper {

    fun transform(pumpFuelTypeDto: PumpFuelTypeDto): PumpFuelType {
        return PumpFuelType(
            itemCode = pumpFuelTypeDto.itemCode,
            internalName = pumpFuelTypeDto.internalName,
            marketingName = pumpFuelTypeDto.marketingName
        )
    }

}
