/*
 * Declares a Retrofit service whose suspending call sends a GET to /params and wraps the reply in
 * ApiResult, with error type Nothing.
 */
package com.cyvilio.native_tanktaler_android.core.params

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.params.LoadParamsResponseDto
import retrofit2.http.GET

public interface ParamsDataService {
    /**
     * Loads params from the server.
     */
    @GET("/params")
    public suspend fun loadParams(): ApiResult<LoadParamsResponseDto, Nothing>
}
