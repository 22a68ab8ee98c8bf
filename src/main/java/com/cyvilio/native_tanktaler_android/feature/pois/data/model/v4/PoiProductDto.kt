package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.SerializedName

/**
 * Data transfer model for a product including facility and attributes.
 */
data class PoiProductDto(
    @SerializedName("_id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("facility")
    val facility: FacilityDto,

    @SerializedName(value = "attributes")
    val attributes: ProductAttributesDto
) : java.io.Serializable
