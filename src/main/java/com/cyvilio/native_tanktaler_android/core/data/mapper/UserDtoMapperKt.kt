/*
 * Assembles a domain User from a UserDto, delegating each nested part to its own mapper;
 * @file:JvmName fixes the Java facade class name as UserDtoMapperKt.
 */
@file:JvmName("UserDtoMapperKt")

package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.Address
import com.cyvilio.native_tanktaler_android.core.data.model.user.Localisation
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserDto

internal fun UserDto.toUser(): User {
    // Address and localisation are mapped only when present, else built with no arguments; the
    // list and preferences mappers accept null themselves; a missing taxInfo or taxId gives an
    // empty string.
    return User(
        id = id,
        taxId = taxInfo?.taxId.orEmpty(),
        address = address?.let { AddressDtoMapper.transform(it) } ?: Address(),
        phoneNumber = phoneNumber.orEmpty(),
        accounts = UserAccountRelationDtoMapper.transform(this.accounts),
        things = UserThingRelationDtoMapper.transform(this.things),
        lastName = lastName.orEmpty(),
        firstName = firstName.orEmpty(),
        email = email.orEmpty(),
        localisation = localization?.let { LocalizationDtoMapper.transform(it) } ?: Localisation(),
        locationNames = NamedLocationDtoMapper.transform(locationNames),
        nickName = nickName.orEmpty(),
        preferences = PreferencesDtoMapper.transform(preferences)
    )
}
