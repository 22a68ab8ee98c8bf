/*
 * Asks the repository for a provider's subscription URLs and emits the single result as a cold
 * Flow. The domain method type is converted to the payment-type string the repository expects, and
 * the provider name and optional phone number pass through unchanged. Errors come back typed with
 * a String payload, not as exceptions.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.ProviderUrlsResponseDto
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.repository.PSPRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ProviderSubscriptionUseCase(
    private val repository: PSPRepository
) {
    operator fun invoke(param: PSPMethodDetails): Flow<ApiResult<ProviderUrlsResponseDto, String>> =
        flow {

            val providerName = param.providerName
            // For example, PSPMethodType.DEBIT sends "DIRECT_DEBIT" and POSTPAY sends
            // "POSTPAY_BY_USER"; any type not listed here is sent as "UNKNOWN".
            val paymentType = when (param.type) {
                PSPMethodType.CREDIT -> "DIRECT_CREDIT"
                PSPMethodType.DEBIT -> "DIRECT_DEBIT"
                PSPMethodType.POSTPAY -> "POSTPAY_BY_USER"
                PSPMethodType.PAYPAL -> "PAYPAL"
                PSPMethodType.GOOGLE_PAY -> "GOOGLE_PAY"
                PSPMethodType.AMAZON_PAY -> "AMAZON_PAY"
                PSPMethodType.MBWAY -> "MBWAY"
                else -> "UNKNOWN"
            }
            // Passed as internationalMsisdn and may be null.
            val phoneNumber = param.phoneNumber

            val result = repository.getPSPSubscriptionURLs(
                providerName, paymentType, phoneNumber
            )
            // No branch alters the result; each kind is emitted as received.
            when (result) {
                is ApiResult.Success -> emit(result)
                is ApiResult.Error -> emit(result)
                is ApiResult.Failure -> emit(result)
            }
        }
}
