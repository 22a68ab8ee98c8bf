/*
 * Maps a VoucherDto to a domain Voucher, copying name, provider and related product unchanged.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.VoucherDto
import com.cyvilio.torrilor.api.domain.model.orders.Voucher

object VoucherDtoMapper {

    fun transform(voucherDto: VoucherDto): Voucher {
        // Payment attributes stay null when absent; otherwise
        // OrderProductPaymentAttributesDtoMapper converts them.
        return Voucher(
            name = voucherDto.name,
            provider = voucherDto.provider,
            paymentAttributes = voucherDto.paymentAttributes?.let { OrderProductPaymentAttributesDtoMapper.transform(it) },
            relatedProduct = voucherDto.relatedProduct
        )
    }

}
