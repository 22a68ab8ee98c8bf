/*
 * Response payload holding an optional estimate and optional monthly data.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

data class PaydDataRequestResponsePayloadDto(
    val estimated: PaydDataEstimationDto?,
    val months: PaydDataMonthsDto?
)
