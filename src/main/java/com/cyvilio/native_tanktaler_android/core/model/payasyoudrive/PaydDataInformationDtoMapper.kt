/*
 * Maps an information DTO to a PaydDataInformation that holds its euro price, and returns null for
 * null input.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

import com.cyvilio.native_tanktaler_android.core.model.PayAsYouDrive

object PaydDataInformationDtoMapper {
    @JvmStatic
    fun transform(paydDataInformationDto: PaydDataInformationDto?) =
            paydDataInformationDto?.let { dto ->
                PayAsYouDrive.PaydDataInformation(dto.priceEuro)
            }
}
