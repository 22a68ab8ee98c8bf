/*
 * Three nullable Long points-per-liter values: the plain rate, unknown station, and P4G.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class FeatureFuelBonusDataDto(
    val pointsPerLiterUnknownStation: Long?,
    val pointsPerLiterP4G: Long?,
    val pointsPerLiter: Long?,
)
