/*
 * Builds the UserDto kept for the signed-in user from a login response by copying each profile
 * field, including accounts, preferences and tax data, one to one.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginResponseDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserDto

/**
 * Transforms [LoginResponseDto] to [UserDto]
 */
object LoginResponseDtoMapper {

    @JvmStatic
    fun transform(loginResponseDto: LoginResponseDto): UserDto {
        // Fields are matched by name and copied as they are; a new field on both classes is
        // carried over only once it is listed here.
        return UserDto(
            id = loginResponseDto.id,
            email = loginResponseDto.email,
            nickName = loginResponseDto.nickName,
            firstName = loginResponseDto.firstName,
            lastName = loginResponseDto.lastName,
            address = loginResponseDto.address,
            phoneNumber = loginResponseDto.phoneNumber,
            accounts = loginResponseDto.accounts,
            things = loginResponseDto.things,
            locationNames = loginResponseDto.locationNames,
            localization = loginResponseDto.localization,
            preferences = loginResponseDto.preferences,
            taxInfo = loginResponseDto.taxInfo,
        )
    }
}
