/*
 * Bundles the user id and the patch that UpdateUserByIdUseCase sends.
 */
package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.data.model.user.UserPatch

data class UserUpdateParams(val userId: String, val userPatch: UserPatch)
