/*
 * A price amount, which may be null, with its precision and currency.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

import java.math.BigDecimal
import java.util.Currency

data class Price(
    val amount: BigDecimal?,
    val precision: Int,
    val currency: Currency,
)
