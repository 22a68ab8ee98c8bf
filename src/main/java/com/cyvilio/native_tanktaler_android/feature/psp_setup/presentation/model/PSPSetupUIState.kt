/*
 * Models each screen state of the payment-provider setup flow as a sealed hierarchy, so a `when`
 * over it can cover every case without an else branch. Object states carry no data. The data
 * classes carry whatever their screen needs: the payment method, billing details, provider URLs or
 * error kind.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model

import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.ProviderUrlsDto

sealed class PSPSetupUIState {
    data object Init : PSPSetupUIState()
    data object Pin : PSPSetupUIState()

    data object SetupMBWay : PSPSetupUIState()
    data object PreparePayPalBrowser : PSPSetupUIState()

    data object Complete : PSPSetupUIState()

    data class ChoosePaymentMethod(
        val paymentMethodList: List<PSPMethodDetails>,
        val showPostPayNote: Boolean,
    ) : PSPSetupUIState()

    data class BillingDetails(
        val billingDetails: PSPBillingDetails,
        val showProgress: Boolean,
    ) : PSPSetupUIState()

    data class PreparePaymentMethod(
        val paymentMethod: PSPMethodDetails,
    ) : PSPSetupUIState()

    data class WebViewFlow(
        val providerUrlsDto: ProviderUrlsDto,
    ) : PSPSetupUIState()

    /**
     * Because providerUrls defaults to null, a Finishing state can be built from a payment method
     * alone.
     */
    data class Finishing(
        val paymentMethod: PSPMethodDetails,
        val providerUrls: ProviderUrlsDto? = null,
    ) : PSPSetupUIState()

    data class Success(
        val paymentMethod: PSPMethodDetails,
    ) : PSPSetupUIState()

    /**
     * Holds one PSPSetupUIErrorType value, and two Error states are equal exactly when that value
     * matches.
     */
    data class Error(
        val errorType: PSPSetupUIErrorType,
    ) : PSPSetupUIState()
}
