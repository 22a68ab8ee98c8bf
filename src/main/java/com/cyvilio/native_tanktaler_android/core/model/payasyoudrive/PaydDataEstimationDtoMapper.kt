/*
 * Maps an estimation DTO to PaydDataEstimation, passing price then distance; null input returns
 * null.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

import com.cyvilio.native_tanktaler_android.core.model.PayAsYouDrive

object PaydDataEstimationDtoMapper {
    @JvmStatic
    fun transform(paydDataEstimationDto: PaydDataEstimationDto?) =
            paydDataEstimationDto?.let { dto ->
                PayAsYouDrive.PaydDataEstimation(dto.yearlyPrice, dto.yearlyDistanceM)
            }
}
