/*
 * Holds a URL, type, sharing text, server and expiry times as strings, plus a usage counter.
 */
package com.cyvilio.native_tanktaler_android.core.model.follow_me

data class FollowMeServerDataDto(
    val url: String,
    val type: String,
    val sharingText: String,
    val serverTime: String,
    val expiresAt: String,
    val usageCounter: Long
)
