/*
 * Gson adapter for FacilityDto, built on the shared enum deserializer with UNKNOWN as its
 * fallback.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.cyvilio.common.api.typeAdapters.GsonEnumDeserializerWithFallback

object FacilityDtoDeserializer : GsonEnumDeserializerWithFallback<FacilityDto>(FacilityDto.UNKNOWN)
