package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.requests.CreateOrderDto
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrder

/**
 * Maps an order request to its DTO, sending thingId as machineUuid and the odometer in meters as
 * carDistance.
 */
internal object CreateOrderDtoMapper {

    /**
     * forceAttendedPayment is always sent as true, whatever the caller set.
     */
    internal fun transform(createOrder: CreateOrder): CreateOrderDto = CreateOrderDto(
        machineUuid = createOrder.thingId,
        poiId = createOrder.poiId,
        products = createOrder.products.map { CreateOrderProductDtoMapper.transform(it) },
        forceAttendedPayment = true,
        carDistance = createOrder.carOdometerInMeters
    )
}
