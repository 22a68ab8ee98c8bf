/*
 * Converts the data-layer checkout session DTO into the domain AmazonCheckoutSession by copying
 * its payload JSON and signature across unchanged, with no validation or transformation.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data.mapper

import com.cyvilio.native_tanktaler_android.feature.torrilor.data.model.AmazonCheckoutSessionDto
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.AmazonCheckoutSession

object AmazonCheckoutSessionDtoMapper {
    fun transform(amazonCheckoutSessionDto: AmazonCheckoutSessionDto): AmazonCheckoutSession {
        return AmazonCheckoutSession(
            payloadJSON = amazonCheckoutSessionDto.payloadJSON,
            signature = amazonCheckoutSessionDto.signature,
        )
    }
}
