/*
 * Feature entry for unrecognized features; both fields may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

data class AccountFeatureUnknown(
    override val feature: String?,
    override val status: String?
) : AccountFeature()
