/*
 * Holds an account as mapped by Gson. lastUpdateTimeStamp is Transient, so Gson skips it both when
 * reading and writing.
 */
package com.cyvilio.native_tanktaler_android.core.model.account

import com.google.gson.annotations.SerializedName

data class Account(
    @SerializedName("_id")
    val id: String,
    val things: List<AccountThingRelation>,
    @SerializedName("sponsors")
    val legacySponsors: List<LegacySponsor>,
    val currentBalance: Int?,
    @Transient val lastUpdateTimeStamp: Long?
)

/**
 * True when at least one legacy sponsor lists the ttCampaigns feature.
 */
fun Account.hasLegacySponsorFeatureCampaigns(): Boolean =
    legacySponsors.firstOrNull { it.features.contains("ttCampaigns") } != null
