/*
 * Wraps a PoiProductOffering in one of three sealed kinds, Gas, Ev or Wash, so callers can branch
 * on the kind with when or filterIsInstance.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.models

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProductOffering

sealed class PoiItemProductOffering(open val productOffering: PoiProductOffering) {
    data class Gas(override val productOffering: PoiProductOffering) : PoiItemProductOffering(productOffering)
    data class Ev(override val productOffering: PoiProductOffering) : PoiItemProductOffering(productOffering)
    data class Wash(override val productOffering: PoiProductOffering) : PoiItemProductOffering(productOffering)
}
