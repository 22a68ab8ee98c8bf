@file:JvmName("PoiProductOfferingKt")

package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvFilterPreferences

/**
 * True when the offering has a known power of at least the preferred minimum and its
 * product group is one of the preferred plug types (or no plug types are preferred).
 */
fun PoiProductOffering.matchFilterPreferences(filterPreferences: EvFilterPreferences): Boolean {
    val power = details?.power
    // A missing power never matches. The minimum is inclusive, so a power of 22.0 passes a 22.0
    // minimum.
    if (power == null || power < filterPreferences.plugOutput.minPower) {
        return false
    }

    // An empty plug-type list applies no plug restriction.
    if (filterPreferences.plugTypes.isEmpty() || filterPreferences.plugTypes.contains(productGroup)) {
        return true
    }

    return false
}
