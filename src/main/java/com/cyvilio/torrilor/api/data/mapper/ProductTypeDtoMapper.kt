/*
 * Maps each API product type constant one to one onto the domain constant of the same name.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.products.ProductTypeDto
import com.cyvilio.torrilor.api.domain.model.product.ProductType

object ProductTypeDtoMapper {

    fun transform(productTypeDto: ProductTypeDto): ProductType {
        // The when has no else branch, so adding a constant to ProductTypeDto stops this from
        // compiling until the new constant is mapped here.
        return when (productTypeDto) {
            ProductTypeDto.GAS_PUMP -> ProductType.GAS_PUMP
            ProductTypeDto.CAR_WASH -> ProductType.CAR_WASH
            ProductTypeDto.EV_CHARGE -> ProductType.EV_CHARGE
            ProductTypeDto.UNKNOWN -> ProductType.UNKNOWN
        }
    }
}
