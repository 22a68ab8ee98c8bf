/*
 * Raw previous-month record; both the information and the month number may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

data class PaydDataMonthsPreviousDto(
        val information: PaydDataInformationDto?,
        val month: Int?
)
