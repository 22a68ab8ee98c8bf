package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.SerializedName

/**
 * Product attributes of a POI product.
 */
data class ProductAttributesDto(
    @SerializedName("status")
    val status: ProductAttributesStatusDto?,
    @SerializedName("automaticFlow")
    val automaticFlow: Boolean
) : java.io.Serializable
