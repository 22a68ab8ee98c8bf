package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.requests.CreateOrderDto
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrder

/**
 * Maps an order request to its DTO, sending the odometer in meters as carOdometerM.
 */
object CreateOrderDtoMapper {

    internal fun transform(createOrder: CreateOrder): CreateOrderDto = CreateOrderDto(
        thingId = createOrder.thingId,
        poiId = createOrder.poiId,
        products = createOrder.products.map { CreateOrderProductDtoMapper.transform(it) },
        autoAcquire = createOrder.autoAcquire,
        carOdometerM = createOrder.carOdometerInMeters
    )
}
