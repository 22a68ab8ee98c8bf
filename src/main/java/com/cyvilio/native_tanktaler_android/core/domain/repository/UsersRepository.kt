/*
 * Declares user operations: loading by id, uploading an avatar as raw bytes with its file type,
 * patching fields and changing the password. The password change takes no user id.
 */
package com.cyvilio.native_tanktaler_android.core.domain.repository

import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserPatch
import com.cyvilio.network.common.model.ApiResult

interface UsersRepository {

    suspend fun loadUser(userId: String, forceRefresh: Boolean): ApiResult<User, Unit>
    suspend fun changeAvatar(userId: String, file: ByteArray, fileType: String): ApiResult<Boolean, Unit>
    suspend fun patchUser(userId: String, userPatch: UserPatch): ApiResult<Boolean, Unit>
    suspend fun updatePassword(newPassword: String): ApiResult<Boolean, Unit>

}
