/*
 * Declares the three suspend calls the payment-provider setup use cases run against: fetching
 * subscription URLs, finishing a payment by host and path, and patching a user's billing details;
 * each returns an ApiResult instead of throwing.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.repository

import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.PSPBillingDetailsPatchDto
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.ProviderUrlsResponseDto
import com.cyvilio.network.common.model.ApiResult

interface PSPRepository {
    suspend fun getPSPSubscriptionURLs(
        providerName: String,
        paymentType: String,
        internationalMsisdn: String? = null
    ): ApiResult<ProviderUrlsResponseDto, String>

    /**
     * The host and the path with its query arrive as separate strings, so callers split the URL
     * first.
     */
    suspend fun finishPayment(
        host: String, path: String
    ): ApiResult<Unit, Unit>

    suspend fun patchBillingDetails(
        userId: String,
        patchDto: PSPBillingDetailsPatchDto
    ): ApiResult<Unit, Unit>
}
