package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.OrderProductPaymentAttributesDto
import com.cyvilio.torrilor.api.domain.model.orders.OrderProductPaymentAttributes

internal class OrderProductPaymentAttributesDtoMapper {
    companion object {
        /**
         * Field names differ between layers: description becomes name and quantity becomes amount.
         * All three prices are required and go through PriceDtoMapper.
         */
        fun transform(orderProductPaymentAttributesDto: OrderProductPaymentAttributesDto): OrderProductPaymentAttributes {
            return OrderProductPaymentAttributes(
                name = orderProductPaymentAttributesDto.description,
                taxClass = orderProductPaymentAttributesDto.taxClass,
                unitPrice = PriceDtoMapper.transform(orderProductPaymentAttributesDto.unitPrice),
                netPrice = PriceDtoMapper.transform(orderProductPaymentAttributesDto.netPrice),
                totalPrice = PriceDtoMapper.transform(orderProductPaymentAttributesDto.totalPrice),
                amount = orderProductPaymentAttributesDto.quantity,
                unit = orderProductPaymentAttributesDto.unit,
            )
        }
    }
}
