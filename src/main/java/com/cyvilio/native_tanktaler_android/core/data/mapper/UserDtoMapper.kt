/*
 * Gives object-style access to the UserDto.toUser extension, delegating to it without any further
 * work.
 */
package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserDto

internal object UserDtoMapper {
    fun transform(userDto: UserDto): User {
        return userDto.toUser()
    }
}
