/*
 * Models a product offered at a point of interest, with optional price data and details.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import java.io.Serializable

/**
 * Names and productGroup are required; the rest default to null.
 */
data class PoiProductOffering(
    val marketingName: String,

    val internalName: String,

    val price: PriceEntity? = null,

    val productGroup: ProductGroup,

    val lastPriceReceivedTimestamp: String? = null,

    val details: PoiProductOfferingDetails? = null,

): Serializable
