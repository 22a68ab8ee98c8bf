/*
 * Holds a user record as parsed by Gson; every field except id may be null, and nested parts use
 * their own DTO types.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.data.model.AddressDto

/**
 * JSON keys _id and localisation map to id and localization.
 */
data class UserDto(
    @SerializedName("_id") val id: String,
    val email: String?,
    val nickName: String?,
    val firstName: String?,
    val lastName: String?,
    val address: AddressDto?,
    val phoneNumber: String?,
    val accounts: List<UserAccountRelationDto>?,
    val things: List<UserThingRelationDto>?,
    val locationNames: List<NamedLocationDto>?,
    @SerializedName("localisation") val localization: LocalizationDto?,
    val preferences: PreferencesDto?,
    val taxInfo: TaxInfoDto?,
)
