/*
 * Builds the domain FuelBonus from a nullable DTO, reading premium rates from dongle and lite
 * rates from appOnly.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.mapper

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.FuelBonusDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.FuelBonus

internal object FuelBonusDtoMapper {
    /**
     * A null DTO or section gives 0 per rate.
     */
    fun mapFuelBonus(dto: FuelBonusDto?): FuelBonus =
        FuelBonus(
            premiumPPLTorriLor = dto?.dongle?.pointsPerLiterP4G ?: 0,
            premiumPPL = dto?.dongle?.pointsPerLiter ?: 0,
            litePPLTorriLor = dto?.appOnly?.pointsPerLiterP4G ?: 0,
            litePPL = dto?.appOnly?.pointsPerLiter ?: 0
        )
}
