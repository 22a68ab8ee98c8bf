package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Enum for the possible product status.
 */
@JsonAdapter(ProductAttributesStatusDtoDeserializer::class)
enum class ProductAttributesStatusDto {
    /**
     * Product is enabled at the terminal of the POI/customer and can be paid through the app.
     */
    @SerializedName("AVAILABLE")
    AVAILABLE,

    /**
     * Product is disabled at the terminal of the POI/customer and payment/billing is not possible.
     */
    @SerializedName("UNAVAILABLE")
    UNAVAILABLE,

    /**
     * Only UNKNOWN lacks a serialized name. Any status the gateway sends that matches no named
     * value becomes UNKNOWN through ProductAttributesStatusDtoDeserializer.
     */
    @SerializedName("WAITING_FOR_PAYMENT")
    WAITING_FOR_PAYMENT,

    /**
     * Specific value to mark the product status as unknown.
     * In case there occurs an error when using/parsing the product statuses.
     * @see ProductAttributesStatusDtoDeserializer
     */
    UNKNOWN
}
