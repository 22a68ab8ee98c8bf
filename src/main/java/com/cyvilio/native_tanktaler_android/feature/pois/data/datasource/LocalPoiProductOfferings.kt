/*
 * Product offering whose names and product group are required, while price, type and the plug and
 * power details may be null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class LocalPoiProductOfferings(
    val marketingName: String,
    val internalName: String,
    val price: LocalPrice? = null,
    val productGroup: LocalProductGroup,
    val type: String? = null,
    val details: LocalPoiProductOfferingDetails? = null
)
