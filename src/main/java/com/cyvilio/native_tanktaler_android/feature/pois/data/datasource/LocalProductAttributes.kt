/*
 * Pairs a product's status value with a flag for automatic flow.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class LocalProductAttributes(
    val status: LocalProductAttributesStatus,
    val automaticFlow: Boolean
)
