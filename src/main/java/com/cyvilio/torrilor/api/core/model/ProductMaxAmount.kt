/*
 * Three outcomes for a product's maximum amount; only Available carries a PriceEntity value.
 */
package com.cyvilio.torrilor.api.core.model

import com.cyvilio.torrilor.api.presentation.model.PriceEntity

sealed class ProductMaxAmount {

    data class Available(
        val maxAmount: PriceEntity,
    ) : ProductMaxAmount()

    data object NotApplicable : ProductMaxAmount()

    data object NotAvailable : ProductMaxAmount()
}
