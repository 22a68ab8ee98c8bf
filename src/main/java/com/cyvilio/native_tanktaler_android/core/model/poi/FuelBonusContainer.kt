/*
 * Two nullable points-per-liter counts, each 0 unless a value is supplied.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import java.io.Serializable

data class FuelBonusContainer(
        val pointsPerLiterP4G: Int? = 0,
        val pointsPerLiter: Int? = 0
) : Serializable
