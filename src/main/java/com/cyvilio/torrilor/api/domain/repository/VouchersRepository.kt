/*
 * A single suspend call turns a discount request into an AppliedDiscount with totals and discount
 * lines. It returns an ApiResult whose error type is GenericError.
 */
package com.cyvilio.torrilor.api.domain.repository

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.data.model.vouchers.requests.CreateDiscountDto
import com.cyvilio.torrilor.api.domain.model.vouchers.AppliedDiscount

interface VouchersRepository {
    /**
     * Takes the data-layer DTO rather than the domain CreateDiscount.
     */
    suspend fun applyDiscount(createDiscountDto: CreateDiscountDto): ApiResult<AppliedDiscount, GenericError>
}
