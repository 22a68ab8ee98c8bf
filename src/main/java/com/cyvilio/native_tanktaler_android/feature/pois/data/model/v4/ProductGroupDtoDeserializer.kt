/*
 * Registered on ProductGroupDto through @JsonAdapter, so Gson reads product groups with UNKNOWN as
 * the fallback value.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.cyvilio.common.api.typeAdapters.GsonEnumDeserializerWithFallback

object ProductGroupDtoDeserializer : GsonEnumDeserializerWithFallback<ProductGroupDto>(
    ProductGroupDto.UNKNOWN
)
