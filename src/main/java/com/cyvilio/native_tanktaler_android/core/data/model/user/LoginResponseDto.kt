/*
 * Successful login payload that Gson fills from JSON, carrying the auth token, user id, profile
 * fields, linked accounts, things and named locations, localization, preferences and tax info.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.data.model.AddressDto

/**
 * The auth_token, _id and localisation JSON keys map to camel-case properties, and nullable fields
 * may be absent from the response.
 */
data class LoginResponseDto(
    @SerializedName("auth_token") val authToken: String,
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
    @SerializedName("localisation") val localization: LocalizationDto,
    val preferences: PreferencesDto?,
    val passwordExpired: Boolean,
    val taxInfo: TaxInfoDto?,
    val type: UserType
)
