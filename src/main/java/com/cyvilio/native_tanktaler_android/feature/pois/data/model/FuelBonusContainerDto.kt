/*
 * Pairs two nullable points-per-liter counts, each zero unless set otherwise.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model

import java.io.Serializable

data class FuelBonusContainerDto(
    val pointsPerLiterP4G: Int? = 0,
    val pointsPerLiter: Int? = 0
) : Serializable
