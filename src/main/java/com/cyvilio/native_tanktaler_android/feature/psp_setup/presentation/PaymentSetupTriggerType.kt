/*
 * Lists what started a payment setup flow, from app-start onboarding to manual setup.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

enum class PaymentSetupTriggerType{
    APP_START_ONBOARDING,
    PAY_FOR_TAX_BOOK,
    PAY_FOR_FUEL,
    MANUAL_FUEL_SETUP,
    MANUAL_SETUP
}
