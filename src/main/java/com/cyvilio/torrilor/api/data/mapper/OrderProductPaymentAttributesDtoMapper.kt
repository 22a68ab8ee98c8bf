/*
 * Maps a product's payment attributes DTO to the domain type, copying description, tax class,
 * quantity and unit unchanged and converting each price.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.OrderProductPaymentAttributesDto
import com.cyvilio.torrilor.api.domain.model.orders.OrderProductPaymentAttributes

class OrderProductPaymentAttributesDtoMapper {
    /**
     * transform sits in a companion object, so callers such as OrderProductDtoMapper invoke it on
     * the class name without creating an instance.
     */
    companion object {
        /**
         * All three prices are required and go through PriceDtoMapper.
         */
        fun transform(orderProductPaymentAttributesDto: OrderProductPaymentAttributesDto): OrderProductPaymentAttributes {
            return OrderProductPaymentAttributes(
                description = orderProductPaymentAttributesDto.description,
                taxClass = orderProductPaymentAttributesDto.taxClass,
                unitPrice = PriceDtoMapper.transform(orderProductPaymentAttributesDto.unitPrice),
                netPrice = PriceDtoMapper.transform(orderProductPaymentAttributesDto.netPrice),
                totalPrice = PriceDtoMapper.transform(orderProductPaymentAttributesDto.totalPrice),
                quantity = orderProductPaymentAttributesDto.quantity,
                unit = orderProductPaymentAttributesDto.unit,
            )
        }
    }
}
