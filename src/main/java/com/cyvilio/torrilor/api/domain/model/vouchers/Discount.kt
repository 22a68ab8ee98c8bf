/*
 * One applied discount line, with its name, a label and the amount taken off.
 */
package com.cyvilio.torrilor.api.domain.model.vouchers

import com.cyvilio.torrilor.api.domain.model.Price

data class Discount(
    val name: String,
    val label: String,
    val appliedDiscount: Price,
)
