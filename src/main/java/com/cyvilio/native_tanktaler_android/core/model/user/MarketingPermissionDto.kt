package com.cyvilio.native_tanktaler_android.core.model.user

/**
 * A Marketing Permission POJO
 */
data class MarketingPermissionDto(
    val name: MarketingName,
    val legalText: String
)
