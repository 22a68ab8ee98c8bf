/*
 * Forwards parameter loading to ParamsRepository unchanged and returns whatever result type that
 * repository gives.
 */
package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.params.domain.repository.ParamsRepository

/**
 * Reaches the repository for its callers.
 */
class GetParamsUseCase(val paramsRepository: ParamsRepository) {
    suspend fun loadParams() = paramsRepository.loadParams()

}
