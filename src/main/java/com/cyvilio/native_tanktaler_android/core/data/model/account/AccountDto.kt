/*
 * Models an account that Gson parses; the id comes from the "_id" key and sponsors from
 * "sponsors", while Gson skips the @Transient timestamp.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account

import com.google.gson.annotations.SerializedName

data class AccountDto(
    @SerializedName("_id") val id: String,
    val things: List<AccountThingRelation>,
    @SerializedName("sponsors") val legacySponsors: List<LegacySponsor>,

    val currentBalance: Int?,

    @Transient
    val lastUpdateTimeStamp: Long?,
)
