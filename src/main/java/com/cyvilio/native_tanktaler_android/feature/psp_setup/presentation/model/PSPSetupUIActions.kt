/*
 * Declares the closed set of UI actions for the setup screen; its only action carries a list of
 * payment method details.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model

import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails

internal sealed class PSPSetupUIActions {
    data class UpdateProviders(val paymentMethodList: List<PSPMethodDetails>) : PSPSetupUIActions()
}
