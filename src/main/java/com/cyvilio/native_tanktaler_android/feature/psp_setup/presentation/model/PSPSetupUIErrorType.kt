/*
 * Lists the four kinds of failure that the setup UI reports through its error state.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model

enum class PSPSetupUIErrorType {
    LOAD_SUBSCRIPTION_ERROR,
    PROVIDER_ERROR,
    PROVIDER_CANCEL_ERROR,
    FINISH_PAYMENT_ERROR,
}
