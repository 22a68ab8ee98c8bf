package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.JsonAdapter

/**
 * Enum for possible product types.
 */
@JsonAdapter(ProductGroupDtoDeserializer::class)
enum class ProductGroupDto {
    /**
     * Product is a certain kind of wash
     */
    WASH,

    DIESEL,

    GASOLINE,

    /**
     * Product is not recognized, can be used as fallback to prevent crashes in case of deserialization errors
     */
    UNKNOWN,

    /**
     * 	Product is used for emission control
     */
    ADBLUE,

    CNG,

    HEATING_OIL,

    HYDROGEN,

    LPG,

    EV_TYPE_1,

    EV_TYPE_2,

    EV_TYPE_3,

    EV_CCS,

    EV_SCHUKO,

    EV_CHADEMO,

    EV_OTHER,

    EV_TESLA;

    companion object {
        /**
         * Case-insensitive and locale-independent: "ev_ccs" gives EV_CCS. Unmatched names such as
         * "petrol" return UNKNOWN instead of throwing, so callers never see
         * IllegalArgumentException.
         */
        fun fromString(name: String): ProductGroupDto = try {
            valueOf(name.uppercase())
        } catch (exception: IllegalArgumentException) {
            UNKNOWN
        }
    }
}
