package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

/**
 * Sealed class to define triggers for payment setup
 */
sealed class PaymentSetupTrigger {
    // Object for app start onboarding trigger
    object AppStartOnboarding : PaymentSetupTrigger()
}
