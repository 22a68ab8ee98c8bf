package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

/**
 * Sealed, so a when over feature types needs no else branch.
 */
sealed class AccountFeatureDto {
    abstract val feature: String?
    abstract val status: String?

    open val isEnabled: Boolean
        // status may be null; anything other than "ENABLED" counts as disabled
        get() = status == "ENABLED"
}
