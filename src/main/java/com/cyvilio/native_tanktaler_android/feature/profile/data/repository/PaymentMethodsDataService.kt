/*
 * Retrofit suspend calls for payment methods. One lists an account's methods filtered by a state
 * string. The others mark one method as preferred or deactivate it by id; these two return an
 * ApiResult with no payload.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.repository

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.PaymentMethodDto

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface PaymentMethodsDataService {
    /**
     * The accountId argument is sent as the customerId query parameter.
     */
    @GET("v4/payment-methods")
    suspend fun getPaymentMethods(
        @Query("customerId") accountId: String,
        @Query("state") state: String
    ): ApiResult<List<PaymentMethodDto>, Void>

    @POST("v4/payment-methods/{id}/set-as-preferred")
    suspend fun setPreferredPaymentMethod(@Path("id") paymentMethodId: String): ApiResult<Void, Void>

    @POST("v4/payment-methods/{id}/deactivate")
    suspend fun deactivatePaymentMethod(@Path("id") paymentMethodId: String): ApiResult<Void, Void>
}
