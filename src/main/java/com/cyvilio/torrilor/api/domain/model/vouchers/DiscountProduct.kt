/*
 * A product sent for discount pricing; unit price and quantity may be null, and quantity is held
 * as text.
 */
package com.cyvilio.torrilor.api.domain.model.vouchers

import com.cyvilio.torrilor.api.domain.model.Price

data class DiscountProduct(
    val id: String,
    val unitPrice: Price?,
    val quantity: String?,
)
