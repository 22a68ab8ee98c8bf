package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.params.domain.repository.ParamsRepository

/**
 * Holds paramsRepository and declares no operations of its own.
 */
class GetParamsUseCase(val paramsRepository: ParamsRepository) {

}
