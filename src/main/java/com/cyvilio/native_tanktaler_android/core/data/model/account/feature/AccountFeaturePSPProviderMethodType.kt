/*
 * Lists the payment method types that Gson reads from server strings, and turns each back into the
 * same string for queries. Parsing uses the SerializedName on each constant, and
 * methodTypeQueryString uses the private constants. A new type therefore needs an entry in both
 * places to round-trip.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * PSP (Payment Service Provider) method type, e.g. debit / credit / postpay_by_user
 */
enum class AccountFeaturePSPProviderMethodType : Serializable {

    @SerializedName("DIRECT_DEBIT")             DEBIT,
    @SerializedName("DIRECT_CREDIT")            CREDIT,
    @SerializedName("POSTPAY_BY_USER")          POSTPAY,
    @SerializedName("POSTPAY_BY_PARTNER")       POSTPAY_BY_PARTNER,
    @SerializedName("PAYPAL")                   PAYPAL,

    @SerializedName("GOOGLE_PAY")               GOOGLE_PAY,

    @SerializedName("MBWAY")                    MBWAY,

    /**
     * UNKNOWN has no SerializedName, so Gson matches it only by its own name, and it is also the
     * value methodType returns when the field is missing.
     */
    UNKNOWN,

    @SerializedName("AMAZON_PAY")               AMAZON_PAY,
    ;

    /**
     * Server value of this method type, for use in queries.
     */
    fun methodTypeQueryString(): String = when (this) {
        // Example: DEBIT yields "DIRECT_DEBIT", the same string its SerializedName parses, so a
        // parsed value goes back to the server unchanged.
        DEBIT           -> SERVER_VALUE_DEBIT
        CREDIT          -> SERVER_VALUE_CREDIT
        POSTPAY         -> SERVER_VALUE_POSTPAY

        PAYPAL          -> SERVER_VALUE_PAYPAL
        GOOGLE_PAY      -> SERVER_VALUE_GOOGLE_PAY
        AMAZON_PAY      -> SERVER_VALUE_AMAZON_PAY

        MBWAY           -> SERVER_VALUE_MBWAY

        // Every other constant is listed above, so the else branch is reached only by UNKNOWN,
        // which yields "UNKNOWN".
        POSTPAY_BY_PARTNER -> SERVER_VALUE_POSTPAY_PARTNER

        else -> SERVER_VALUE_UNKNOWN
    }

    private companion object {

        private const val SERVER_VALUE_DEBIT = "DIRECT_DEBIT"
        private const val SERVER_VALUE_CREDIT = "DIRECT_CREDIT"
        private const val SERVER_VALUE_POSTPAY = "POSTPAY_BY_USER"
        private const val SERVER_VALUE_POSTPAY_PARTNER = "POSTPAY_BY_PARTNER"

        private const val SERVER_VALUE_PAYPAL = "PAYPAL"
        private const val SERVER_VALUE_GOOGLE_PAY = "GOOGLE_PAY"
        private const val SERVER_VALUE_MBWAY = "MBWAY"
        private const val SERVER_VALUE_AMAZON_PAY = "AMAZON_PAY"

        private const val SERVER_VALUE_UNKNOWN = "UNKNOWN"
    }
}
