/*
 * Maps a months DTO to PaydDataMonths built from the current and previous mappers' results; null
 * input gives null.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

import com.cyvilio.native_tanktaler_android.core.model.PayAsYouDrive

object PaydDataMonthsDtoMapper {
    /**
     * Because current is declared non-null, the information mapper's let always runs for it.
     */
    @JvmStatic
    fun transform(paydDataMonthsDto: PaydDataMonthsDto?) =
            paydDataMonthsDto?.let { dto ->
                PayAsYouDrive.PaydDataMonths(
                        PaydDataInformationDtoMapper.transform(dto.current),
                        PaydDataMonthsPreviousDtoMapper.transform(dto.previous))
            }
}
