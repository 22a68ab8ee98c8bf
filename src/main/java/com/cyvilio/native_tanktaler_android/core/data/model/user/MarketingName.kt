package com.cyvilio.native_tanktaler_android.core.data.model.user

/**
 * This enumeration contains a list of all marketing permissions.
 */
enum class MarketingName {
    /**
     * Marketing mails.
     */
    PARTNER_EMAILS,

    /**
     * Marketing pushes.
     */
    PARTNER_PUSHES
}
