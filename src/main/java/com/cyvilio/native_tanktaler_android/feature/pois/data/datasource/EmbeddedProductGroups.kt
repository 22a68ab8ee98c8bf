package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

/**
 * Represents groups of products for a POI.
 */
data class EmbeddedProductGroups(
    val productGroups: List<LocalProductGroup>,
)
