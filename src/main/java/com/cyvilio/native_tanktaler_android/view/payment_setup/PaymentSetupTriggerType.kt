/*
 * Lists the trigger kinds; PaymentSetupTrigger persists them by ordinal, so their order matters.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

enum class PaymentSetupTriggerType {
  APP_START_ONBOARDING,
  PAY_FOR_TAX_BOOK,
  PAY_FOR_FUEL,
  MANUAL_FUEL_SETUP,
  MANUAL_SETUP;

  companion object {
  }
}
