/*
 * Quick checkout feature entry; feature is non-null, status may be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

data class AccountFeatureQuickCheckout(
    override val feature: String,
    override val status: String?
) : AccountFeature()
