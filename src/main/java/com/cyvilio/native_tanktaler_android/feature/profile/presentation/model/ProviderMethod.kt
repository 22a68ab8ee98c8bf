/*
 * Lists the payment provider methods and maps each one to a string resource id, with readableType
 * turning that id into display text for the given Resources. Every constant but UNKNOWN builds
 * readableType from its own stringResource, so changing an id changes both results for that
 * constant.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.content.res.Resources
import com.cyvilio.native_tanktaler_android.R

enum class ProviderMethod {
    DEBIT {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int = R.string.payment_direct_debit
    },
    DIRECT_CREDIT {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int =
            R.string.payment_direct_credit
    },
    DIRECT_DEBIT {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        // Reuses DEBIT's resource id, so DIRECT_DEBIT and DEBIT show the same label, and changing
        // DEBIT's id changes both.
        override fun stringResource(): Int = DEBIT.stringResource()
    },
    POSTPAY {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int =
            R.string.payment_postpaid
    },
    PAYPAL {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int =
            R.string.payment_paypal
    },
    GOOGLE_PAY {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int =
            R.string.payment_google_pay
    },
    MBWAY {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int =
            R.string.payment_mbway
    },
    APPLE_PAY {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int =
            R.string.payment_apple_pay
    },
    AMAZON_PAY {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int =
            R.string.payment_amazon_pay
    },
    POSTPAY_BY_PARTNER {
        override fun readableType(resources: Resources): String =
            resources.getString(stringResource())

        override fun stringResource(): Int =
            R.string.payment_postpaid_by_partner
    },
    UNKNOWN {
        // Unlike the other constants, readableType here does not resolve stringResource: it yields
        // an empty string, while stringResource still gives R.string.unknown_error to callers that
        // resolve the id themselves.
        override fun readableType(resources: Resources): String =
            ""

        override fun stringResource(): Int =
            R.string.unknown_error
    };

    /** Информация: Будет возвращать готовую строку на заданном resources */
    abstract fun readableType(resources: Resources): String
    /** Информация: Будет возвращать id строкового ресурса */
    abstract fun stringResource(): Int
}
