/*
 * Retrofit service with one suspending GET of the campaigns endpoint, whose result is wrapped in
 * ApiResult with Void as the error type.
 */
package com.cyvilio.native_tanktaler_android.core.loyalty

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.CampaignItemDto
import retrofit2.http.GET

interface LoyaltyDataService {

    @GET("/campaigns")
    suspend fun getCampaigns(): ApiResult<List<CampaignItemDto>, Void>

}
