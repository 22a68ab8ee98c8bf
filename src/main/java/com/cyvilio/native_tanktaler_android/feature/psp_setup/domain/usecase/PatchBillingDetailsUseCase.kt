/*
 * Sends a billing-details patch for the user fixed at construction and emits the single result as
 * a cold Flow. The domain PSPBillingDetails is mapped to its patch DTO first, so the repository
 * only ever sees the DTO.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.mapper.PSPBillingDetailsPatchDtoMapper
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.repository.PSPRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PatchBillingDetailsUseCase(
    private val repository: PSPRepository,
    private val userId: String
) {
    operator fun invoke(param: PSPBillingDetails): Flow<ApiResult<Unit, Unit>> = flow {
        val patchDto =
            PSPBillingDetailsPatchDtoMapper.transform(param)

        val result = repository.patchBillingDetails(
            userId = userId, patchDto = patchDto
        )
        // Every branch emits the same result unchanged, so Success, Error and Failure all reach
        // the collector alike.
        when (result) {
            is ApiResult.Success -> emit(result)
            is ApiResult.Error -> emit(result)
            is ApiResult.Failure -> emit(result)
        }
    }
}
