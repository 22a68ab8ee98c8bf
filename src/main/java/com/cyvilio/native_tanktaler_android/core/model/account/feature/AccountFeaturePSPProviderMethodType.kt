/*
 * Lists the payment method kinds a provider can offer. Gson maps server strings to constants
 * through the SerializedName values, and methodTypeQueryString turns a constant back into that
 * same string, so both directions share one set of constants.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

import com.google.gson.annotations.SerializedName

enum class AccountFeaturePSPProviderMethodType {

        @SerializedName(SERVER_VALUE_DEBIT)
        DEBIT,
        @SerializedName(SERVER_VALUE_CREDIT)
        CREDIT,
        @SerializedName(SERVER_VALUE_POSTPAY)
        POSTPAY,
        @SerializedName(SERVER_VALUE_PAYPAL)
        PAYPAL,
        @SerializedName(SERVER_VALUE_GOOGLE_PAY)
        GOOGLE_PAY,
        @SerializedName(SERVER_VALUE_MBWAY)
        MBWAY,
        /**
         * With no SerializedName, Gson matches this only by its own name, UNKNOWN.
         */
        UNKNOWN;

    /**
     * Compile-time constants, so they can serve as annotation arguments.
     */
    private companion object {

        @Deprecated("now use the enum itself")
        private const val SERVER_VALUE_DEBIT = "DIRECT_DEBIT"
        @Deprecated("now use the enum itself")
        private const val SERVER_VALUE_CREDIT = "DIRECT_CREDIT"
        @Deprecated("now use the enum itself")
        private const val SERVER_VALUE_POSTPAY = "POSTPAY_BY_USER"
        @Deprecated("now use the enum itself")
        private const val SERVER_VALUE_PAYPAL = "PAYPAL"
        @Deprecated("now use the enum itself")
        private const val SERVER_VALUE_GOOGLE_PAY = "GOOGLE_PAY"
        @Deprecated("now use the enum itself")
        private const val SERVER_VALUE_MBWAY = "MBWAY"

        @Deprecated("now use the enum itself")
        private const val SERVER_VALUE_UNKNOWN = "UNKNOWN"
    }

    /**
     * Returns the server string, e.g. DEBIT gives DIRECT_DEBIT and POSTPAY gives POSTPAY_BY_USER;
     * UNKNOWN falls to else and gives UNKNOWN.
     */
    fun methodTypeQueryString() = when (this) {
        DEBIT -> SERVER_VALUE_DEBIT
        CREDIT -> SERVER_VALUE_CREDIT
        POSTPAY -> SERVER_VALUE_POSTPAY
        PAYPAL -> SERVER_VALUE_PAYPAL
        GOOGLE_PAY -> SERVER_VALUE_GOOGLE_PAY
        MBWAY -> SERVER_VALUE_MBWAY
        else -> SERVER_VALUE_UNKNOWN
    }

}
