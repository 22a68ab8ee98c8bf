/*
 * Bundles EV filters, selected fuel strings, the EV toggle and wash-station visibility.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.models

data class PoisPreferences(
    val evFilterPreferences: EvFilterPreferences,
    val fuelFilterPreferences: Set<String>,
    val isEvEnabled: Boolean,
    val showWashStations: Boolean,
)
