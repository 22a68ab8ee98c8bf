/*
 * Retrofit service with one suspend PATCH call that sends an optional body to a thing's
 * payAsYouDrive feature and returns an ApiResult with no payload.
 */
package com.cyvilio.native_tanktaler_android.core.payasyoudrive

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.payasyoudrive.ActivatePayAsYouDriveRequestBody
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface PayAsYouDriveDataService {
    @PATCH("/things/{thingId}/features/payAsYouDrive")
    suspend fun activatePayAsYouDrive(@Path("thingId") thingId: String, @Body body: ActivatePayAsYouDriveRequestBody?): ApiResult<Void, Void>
}
