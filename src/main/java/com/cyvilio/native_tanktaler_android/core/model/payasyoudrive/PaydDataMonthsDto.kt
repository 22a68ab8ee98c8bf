/*
 * Holds the current month's information and the list of previous months.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

data class PaydDataMonthsDto(
        val current: PaydDataInformationDto,
        val previous: List<PaydDataMonthsPreviousDto>
)
