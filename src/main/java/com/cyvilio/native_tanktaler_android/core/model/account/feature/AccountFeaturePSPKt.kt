/*
 * Extension helpers that turn a payment method into display text. One gives a detail string taken
 * from its payload, and the other gives a localized type label from string resources.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

import android.content.res.Resources

import com.cyvilio.native_tanktaler_android.R

/**
 * Credit and debit show the card number, PayPal and Google Pay show the email, and MBWAY shows the
 * phone number. Any other type, or a null payload, gives null.
 */
val AccountFeaturePSPProviderMethod.readableDetails: String?
  get() =
    when (methodType) {
      AccountFeaturePSPProviderMethodType.CREDIT -> payload?.cardNumber
      AccountFeaturePSPProviderMethodType.DEBIT -> payload?.cardNumber
      AccountFeaturePSPProviderMethodType.PAYPAL -> payload?.email
      AccountFeaturePSPProviderMethodType.GOOGLE_PAY -> payload?.email
      AccountFeaturePSPProviderMethodType.MBWAY -> payload?.phoneNumber
      else -> null
    }

/**
 * POSTPAY gets a label even though it has no details. Unlisted types return null.
 */
fun AccountFeaturePSPProviderMethod.getReadableType(resources: Resources): String? =
  when (methodType) {
    AccountFeaturePSPProviderMethodType.CREDIT
    -> resources.getString(R.string.PAYMENTSETUP_METHOD_TYPE_credit)
    AccountFeaturePSPProviderMethodType.DEBIT
    -> resources.getString(R.string.PAYMENTSETUP_METHOD_TYPE_debit)
    AccountFeaturePSPProviderMethodType.POSTPAY
    -> resources.getString(R.string.PAYMENTSETUP_METHOD_TYPE_postpay)
    AccountFeaturePSPProviderMethodType.PAYPAL
    -> resources.getString(R.string.PAYMENTSETUP_METHOD_TYPE_paypal)
    AccountFeaturePSPProviderMethodType.GOOGLE_PAY
    -> resources.getString(R.string.PAYMENTSETUP_METHOD_TYPE_gpay)
    AccountFeaturePSPProviderMethodType.MBWAY
    -> resources.getString(R.string.PAYMENTSETUP_METHOD_TYPE_mbway)
    else -> null
  }
