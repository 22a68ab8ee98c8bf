/*
 * Describes a driver whose id Gson reads from the JSON key "_id"; the other fields are nullable.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import com.google.gson.annotations.SerializedName

data class DriverDto(
    @SerializedName("_id")
    val id: String,

    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val primary: Boolean?,
)
