/*
 * Converts a list of previous-month DTOs into the core model's array and hands the nested
 * information to its own mapper.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

import com.cyvilio.native_tanktaler_android.core.model.PayAsYouDrive

object PaydDataMonthsPreviousDtoMapper {

    /**
     * The month is copied unchanged, even when null, and the nullable information is passed
     * straight to its mapper.
     */
    private fun transform(paydDataMonthsPreviousDto: PaydDataMonthsPreviousDto): PayAsYouDrive.PaydDataMonthsPrevious =
        PayAsYouDrive.PaydDataMonthsPrevious(
            PaydDataInformationDtoMapper.transform(paydDataMonthsPreviousDto.information),
            paydDataMonthsPreviousDto.month
        )

    /**
     * Keeps the input order, and an empty list gives an empty array.
     */
    @JvmStatic
    fun transform(paydDataMonthsPreviousDtos: List<PaydDataMonthsPreviousDto>): Array<PayAsYouDrive.PaydDataMonthsPrevious> =
        paydDataMonthsPreviousDtos.map(::transform).toTypedArray()
}
