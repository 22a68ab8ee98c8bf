package com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate

import androidx.fragment.app.FragmentActivity

/**
 * Checks for the payment PIN set up with a payment method; authentication is provided by
 * TorriLorPinValidatorImp.
 */
interface TorriLorPinValidator {
    fun isPinSuccessfullySetup(): Boolean

    fun authenticate(topUpActivity: FragmentActivity, onSuccess: () -> Unit, onFailure: () -> Unit)
}
