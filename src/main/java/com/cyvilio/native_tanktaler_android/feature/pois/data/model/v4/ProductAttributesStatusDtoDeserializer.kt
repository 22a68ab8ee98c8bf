package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.cyvilio.common.api.typeAdapters.GsonEnumDeserializerWithFallback

/**
 * Deserializer to be able to parse product status returned by the gateway
 * to the Android app enum values ({@link ProductAttributesStatusDto}).
 *
 * Returns the {@link ProductAttributesStatusDto.UNKNOWN} state in case
 * of a deserialization error.
 */
object ProductAttributesStatusDtoDeserializer : GsonEnumDeserializerWithFallback<ProductAttributesStatusDto>(
    ProductAttributesStatusDto.UNKNOWN
)
