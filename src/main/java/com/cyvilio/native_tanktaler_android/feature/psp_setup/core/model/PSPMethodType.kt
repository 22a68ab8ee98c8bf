/*
 * Fixed set of payment method kinds stored in PSPMethodDetails.type, ending with an UNKNOWN entry.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model

enum class PSPMethodType {
    DEBIT,
    CREDIT,
    DIRECT_CREDIT,
    POSTPAY,
    POSTPAY_PARTNER,
    PAYPAL,
    GOOGLE_PAY,
    MBWAY,
    AMAZON_PAY,
    UNKNOWN
}
