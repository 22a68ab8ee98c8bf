/*
 * Unwraps the generic wrapper's data and builds a PayAsYouDrive from the nested payload mapper's
 * result.
 */
package com.cyvilio.native_tanktaler_android.core.model.payasyoudrive

import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.PayAsYouDrive

object PayAsYouDriveDtoMapper {
    @JvmStatic
    fun transform(payAsYouDriveDto: GenericDataWrapper<PaydDataRequestResponsePayloadDto>) =
            PayAsYouDrive(
                    PaydDataRequestResponsePayloadDtoMapper.transform(
                            payAsYouDriveDto.data
                                    ?: throw IllegalStateException("Unexpected null data in GenericDataWrapper for PayAsYouDrive")
                    )
            )
}
