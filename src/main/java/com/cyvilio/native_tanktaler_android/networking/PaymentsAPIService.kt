/*
 * Declares a Retrofit GET that fetches the URLs for a named payment provider and payment method,
 * wrapped in GenericDataWrapper.
 */
package com.cyvilio.native_tanktaler_android.networking

import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.payments.PaymentProviderUrls
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentsAPIService {

    @GET("/payments/{paymentProvider}/urls")
    suspend fun getPaymentUrls(
        @Path("paymentProvider") paymentProvider: String,
        @Query("method") method: String,
    ): GenericDataWrapper<PaymentProviderUrls>

}
