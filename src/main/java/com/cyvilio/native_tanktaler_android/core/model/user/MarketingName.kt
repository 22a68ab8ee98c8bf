package com.cyvilio.native_tanktaler_android.core.model.user

/**
 * The Name of a Marketing Permission
 */
enum class MarketingName {
    /**
     * Gson matches these by constant name; an unrecognised name deserializes to null.
     */
    PARTNER_EMAILS,
    PARTNER_PUSHES
}
