/*
 * Records what started the payment setup and carries it across a Bundle. Each subclass fixes its
 * PaymentSetupTriggerType, and only the two pay-for variants hold an extras Bundle. saveToBundle
 * writes the type's ordinal and the extras, and fromBundle rebuilds the matching subclass from
 * them.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.os.Bundle

sealed class PaymentSetupTrigger(open val triggerType: PaymentSetupTriggerType) {
  abstract fun getExtras(): Bundle?

  object AppStartOnboarding : PaymentSetupTrigger(PaymentSetupTriggerType.APP_START_ONBOARDING) {
    override fun getExtras() = null
  }

  data class PayForTaxBook(private val destinationExtras: Bundle?) :
      PaymentSetupTrigger(PaymentSetupTriggerType.PAY_FOR_TAX_BOOK) {
    override fun getExtras() = destinationExtras
  }

  data class PayForFuel(private val destinationExtras: Bundle?) :
      PaymentSetupTrigger(PaymentSetupTriggerType.PAY_FOR_FUEL) {
    override fun getExtras() = destinationExtras
  }

  object ManualFuelSetup : PaymentSetupTrigger(PaymentSetupTriggerType.MANUAL_FUEL_SETUP) {
    override fun getExtras() = null
  }

  object ManualSetup : PaymentSetupTrigger(PaymentSetupTriggerType.MANUAL_SETUP) {
    override fun getExtras() = null
  }

  /**
   * The type is stored by its ordinal, so reordering PaymentSetupTriggerType constants changes how
   * bundles saved earlier are read back. Null extras are stored as null.
   */
  fun saveToBundle(bundle: Bundle) {
    bundle.apply {
      putInt(
          "PaymentSetupTriggerTRIGGER_TYPE", triggerType.ordinal
      )
      putBundle(
          "PaymentSetupTriggerEXTRAS",
          getExtras()
      )
    }
  }

  companion object {
    /**
     * A bundle without the type key yields ManualSetup, and an ordinal outside the enum range
     * throws IllegalArgumentException. For example, ordinal 2 maps to PAY_FOR_FUEL and returns
     * PayForFuel wrapping the saved extras, while the object variants ignore the extras.
     */
    fun fromBundle(bundle: Bundle): PaymentSetupTrigger {
      val typeOrdinal = bundle.getInt(
          "PaymentSetupTriggerTRIGGER_TYPE",
          PaymentSetupTriggerType.MANUAL_SETUP.ordinal
      )
      return (PaymentSetupTriggerType.values().getOrNull(typeOrdinal)
          ?: throw IllegalArgumentException("$typeOrdinal does not match any of the enum values")).let { type ->
        val extras = bundle.getBundle("PaymentSetupTriggerEXTRAS")
        return@let when (type) {
          PaymentSetupTriggerType.APP_START_ONBOARDING -> AppStartOnboarding
          PaymentSetupTriggerType.PAY_FOR_TAX_BOOK -> PayForTaxBook(extras)
          PaymentSetupTriggerType.PAY_FOR_FUEL -> PayForFuel(extras)
          PaymentSetupTriggerType.MANUAL_FUEL_SETUP -> ManualFuelSetup
          PaymentSetupTriggerType.MANUAL_SETUP -> ManualSetup
        }
      }
    }
  }
}
