/*
 * Extra order data: either none, or a wash code with nullable expiry.
 */
package com.cyvilio.torrilor.api.domain.model.orders

sealed class OrderExtraData {

    data object NoData : OrderExtraData()

    data class WashExtraData(
        val washCode: String,
        val expiryDate: String?
    ) : OrderExtraData()

}
