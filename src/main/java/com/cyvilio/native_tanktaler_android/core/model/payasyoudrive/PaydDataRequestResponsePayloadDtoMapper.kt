/*
 * Builds the core response payload by passing each nullable part of the DTO to the mapper for that
 * part.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

import com.cyvilio.native_tanktaler_android.core.model.PayAsYouDrive

object PaydDataRequestResponsePayloadDtoMapper {

    /**
     * Null parts are handed on as they are, so their mappers decide what results.
     */
    @JvmStatic
    fun transform(payloadDto: PaydDataRequestResponsePayloadDto): PayAsYouDrive.PaydDataRequestResponsePayload =
        PayAsYouDrive.PaydDataRequestResponsePayload(
            PaydDataEstimationDtoMapper.transform(payloadDto.estimated),
            PaydDataMonthsDtoMapper.transform(payloadDto.months)
        )
}
