package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.products.PumpFuelTypeDto
import com.cyvilio.torrilor.api.domain.model.product.PumpFuelType

object PumpFuelTypeDtoMapper {

    /**
     * Renames fields only: itemCode becomes pumpItemCode, internalName becomes rawFuelType, and
     * marketingName becomes the display label.
     */
    fun transform(pumpFuelTypeDto: PumpFuelTypeDto): PumpFuelType {
        return PumpFuelType(
            pumpItemCode = pumpFuelTypeDto.itemCode,
            rawFuelType = pumpFuelTypeDto.internalName,
            label = pumpFuelTypeDto.marketingName
        )
    }

}
