/*
 * Carries a user id, raw avatar bytes and a local path.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase

data class AvatarUpdateParams(
    val userId: String,
    val avatar: ByteArray,
    val localPath: String
)
