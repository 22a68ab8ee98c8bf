/*
 * Turns a stored payment method into the text and icon the profile shows for it. The two detail
 * helpers switch on providerMethod and read the matching nested detail (sepa, paypal, card or
 * customProperties). They pass phone numbers through formatPhoneNumber. getPaymentMethodIcon picks
 * a drawable for the same kinds. The text helpers are composables because they read LocalContext
 * or stringResource, so they can only run during composition; the icon helper is a plain function.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.ryd.utils.RydLog

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

@Composable
internal fun formatPhoneNumber(
    phoneNumber: String,
): String {
    val context = LocalContext.current
    // A fresh PhoneNumberUtil is built from the context on every call, which includes each
    // recomposition.
    val phoneUtil = PhoneNumberUtil.createInstance(context)
    return try {
        // Any "#" is removed and a "+" is added, and the region is empty, so the stored digits
        // must begin with a country code; for example "#351912345678" is parsed as
        // "+351912345678".
        val phone = phoneUtil.parse(
            "+${phoneNumber.replace("#", "")}",
            "",
        )
        phoneUtil.format(
            phone,
            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL,
        )
    } catch (e: NumberParseException) {
        // Text that cannot be parsed is shown exactly as stored instead of failing.
        phoneNumber
    }
}

@Composable
internal fun getPaymentMethodDetail(paymentMethod: PaymentMethodEntity?): String {
    // A null entity falls through to the Elvis operator below and shows the not-set label.
    return paymentMethod?.run {
        when (providerMethod) {
            ProviderMethod.DIRECT_DEBIT,
            ProviderMethod.POSTPAY,
            -> sepa.iban
            ProviderMethod.PAYPAL -> paypal.email
            ProviderMethod.MBWAY -> formatPhoneNumber(customProperties.phoneNumber)
            ProviderMethod.DIRECT_CREDIT,
            ProviderMethod.DEBIT,
            -> card.cardNumber
            ProviderMethod.APPLE_PAY -> stringResource(id = R.string.profile_paymentMethods_appleName)
            ProviderMethod.GOOGLE_PAY -> stringResource(id = R.string.profile_paymentMethods_googleName)
            ProviderMethod.AMAZON_PAY -> stringResource(id = R.string.amazon_payment)
            ProviderMethod.POSTPAY_BY_PARTNER -> stringResource(id = R.string.postpay_by_partner_provider)
            else -> {
                // Kinds without their own branch show the server-supplied text only while the
                // method is active.
                if (isActive) {
                    serverRepresentationPM
                } else {
                    stringResource(id = R.string.profile_paymentMethods_notSet)
                }
            }
        }
    } ?: stringResource(
        id = R.string.profile_paymentMethods_notSet,
    )
}

@DrawableRes
internal fun getPaymentMethodIcon(method: ProviderMethod?) = when (method) {
    ProviderMethod.DIRECT_DEBIT,
    ProviderMethod.DEBIT,
    -> R.drawable.ic_credit_card
    ProviderMethod.DIRECT_CREDIT -> R.drawable.ic_direct_credit
    ProviderMethod.PAYPAL -> R.drawable.ic_paypal
    ProviderMethod.MBWAY -> R.drawable.ic_mbway_logo
    ProviderMethod.APPLE_PAY -> R.drawable.ic_apple
    ProviderMethod.GOOGLE_PAY -> R.drawable.ic_googlepay
    ProviderMethod.AMAZON_PAY -> R.drawable.ic_amazon
    ProviderMethod.POSTPAY -> R.drawable.ic_postpay
    ProviderMethod.POSTPAY_BY_PARTNER -> R.drawable.manual_forgot
    // Unknown kinds are logged at verbose level and share the generic icon used for partner
    // postpay and null.
    ProviderMethod.UNKNOWN -> {
        RydLog.logVerbose("Trying to show the user and unknown method type: ${method?.name}")
        R.drawable.manual_forgot
    }
    null -> R.drawable.manual_forgot
}

@Composable
internal fun getPaymentMethodDetailForSession(
    paymentMethod: PaymentMethodEntity
) = paymentMethod.run {
    // When no session is logged in, PayPal shows its generic name, so the email is only shown to a
    // logged-in user.
    val fallback = when (providerMethod) {
        ProviderMethod.PAYPAL -> !Session.isLoggedIn
        ProviderMethod.APPLE_PAY -> true
        else -> false
    }
    // Google Pay, Amazon Pay, partner postpay and unknown kinds yield an empty string here, while
    // getPaymentMethodDetail gives them a name.
    when (providerMethod) {
        ProviderMethod.DIRECT_DEBIT,
        ProviderMethod.POSTPAY,
        -> sepa.iban
        ProviderMethod.PAYPAL -> if (fallback) {
            stringResource(id = R.string.profile_paymentMethods_paypalName)
        } else paypal.email
        ProviderMethod.MBWAY -> formatPhoneNumber(customProperties.phoneNumber)
        ProviderMethod.DIRECT_CREDIT,
        ProviderMethod.DEBIT,
        -> card.cardNumber
        ProviderMethod.APPLE_PAY -> {
            stringResource(id = R.string.profile_paymentMethods_appleName)
        }
        else -> {
            ""
        }
    }
}
