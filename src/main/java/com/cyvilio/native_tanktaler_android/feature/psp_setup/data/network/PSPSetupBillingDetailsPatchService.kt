/*
 * Retrofit endpoint that sends billing details as a PATCH to one user's resource, with no body
 * types declared for either result.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.network

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.PSPBillingDetailsPatchDto
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface PSPSetupBillingDetailsPatchService {

    /**
     * The userId fills the path segment, and the converter serializes the DTO as the request body.
     */
    @PATCH("/users/{userId}")
    suspend fun patchUserBillingDetails(
        @Path("userId") userId: String,
        @Body body: PSPBillingDetailsPatchDto
    ): ApiResult<Void, Void>
}
