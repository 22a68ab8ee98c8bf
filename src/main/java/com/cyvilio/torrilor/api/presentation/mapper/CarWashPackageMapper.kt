/*
 * Converts a domain car wash package into its presentation entity field by field. Every value is
 * copied unchanged except price, which goes through PriceEntityMapper.toPriceEntity.
 */
package com.cyvilio.torrilor.api.presentation.mapper

import com.cyvilio.torrilor.api.domain.model.product.CarWashPackage
import com.cyvilio.torrilor.api.presentation.model.CarWashPackageEntity

fun CarWashPackage.toCarWashPackageEntity(): CarWashPackageEntity =
    CarWashPackageEntity(
        itemCode = this.itemCode,
        marketingName = this.marketingName,
        internalName = this.internalName,
        unit = this.unit,
        rydId = this.rydId,
        descriptionLines = this.descriptionLines,
        price = PriceEntityMapper.toPriceEntity(this.price),
        productId = this.productId
    )
