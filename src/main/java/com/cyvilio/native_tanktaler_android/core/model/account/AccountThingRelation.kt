/*
 * Links an account to a thing and renames the JSON keys id and type.
 */
package com.cyvilio.native_tanktaler_android.core.model.account

import com.google.gson.annotations.SerializedName

data class AccountThingRelation(
    @SerializedName("id")
    val thingId: String,
    @SerializedName("type")
    val thingType: String
)
