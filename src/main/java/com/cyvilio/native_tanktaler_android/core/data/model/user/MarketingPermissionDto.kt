/*
 * Pairs a marketing permission kind with the legal text shown for it.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class MarketingPermissionDto(
    val name: MarketingName,
    val legalText: String
)
