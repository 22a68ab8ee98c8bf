package com.cyvilio.torrilor.api.domain.repository

import com.cyvilio.torrilor.api.data.model.vouchers.requests.CreateDiscountDto

interface VouchersRepository {
    /**
     * Takes the data-layer DTO rather than the domain CreateDiscount; returns Any.
     */
    suspend fun applyDiscount(dto: CreateDiscountDto): Any
}
