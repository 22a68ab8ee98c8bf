/*
 * Contract for loading Params by a suspending call, returned as a RydResult typed with Params and
 * Unit.
 */
package com.cyvilio.native_tanktaler_android.feature.params.domain.repository

import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.params.domain.model.Params

interface ParamsRepository {

    suspend fun loadParams(): RydResult<Params, Unit>
}
