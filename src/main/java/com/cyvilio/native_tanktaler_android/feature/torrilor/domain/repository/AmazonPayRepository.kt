/*
 * Declares the suspending contract for creating an Amazon checkout session from a request body.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.domain.repository

import com.cyvilio.native_tanktaler_android.feature.torrilor.data.model.AmazonCreateCheckoutSessionRequestBody
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.CreateAmazonCheckoutSessionState

interface AmazonPayRepository {
    /**
     * The outcome comes back as a CreateAmazonCheckoutSessionState that callers branch on.
     */
    suspend fun createCheckoutSession(body: AmazonCreateCheckoutSessionRequestBody): CreateAmazonCheckoutSessionState
}
