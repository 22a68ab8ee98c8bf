/*
 * Holds the EV filter choices, which default to no minimum power and no plug-type restriction.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.models

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup

data class EvFilterPreferences(
    val plugOutput: EvPlugOutput = EvPlugOutput.ALL,
    val plugTypes: List<ProductGroup> = emptyList()
)
