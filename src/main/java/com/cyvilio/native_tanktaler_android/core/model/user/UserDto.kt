/*
 * Holds one user record as exchanged through Gson, where the JSON key "_id" is read into id and
 * "localisation" into localization. Apart from id, every field is nullable, so callers must handle
 * absent data.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

import com.google.gson.annotations.SerializedName
import com.cyvilio.native_tanktaler_android.core.model.AddressDto

/**
 * Nested lists and objects are separate DTOs, which are converted by their own mappers.
 */
public data class UserDto(
    @SerializedName("_id")
    public val id: String,
    public val email: String?,
    public val nickName: String?,
    public val firstName: String?,
    public val lastName: String?,
    public val address: AddressDto?,
    public val phoneNumber: String?,
    public val accounts: List<UserAccountRelationDto>?,
    public val things: List<UserThingRelationDto>?,
    public val locationNames: List<NamedLocationDto>?,
    @SerializedName("localisation")
    public val localization: LocalizationDto?,
    public val preferences: PreferencesDto?,
    public val taxInfo: TaxInfoDto?,
)
