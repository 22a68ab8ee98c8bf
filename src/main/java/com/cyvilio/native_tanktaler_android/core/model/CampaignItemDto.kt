/*
 * Carries one campaign's details as nullable strings, including reward, links and start and end
 * dates.
 */
package com.cyvilio.native_tanktaler_android.core.model

import com.google.gson.annotations.SerializedName

data class CampaignItemDto(
        @SerializedName("_id")
        val id: String?,
        val title: String?,
        val titleShort: String?,
        val tagLine: String?,
        val reward: String?,
        val campaignUrl: String?,
        val campaignThumbnailUrl: String?,
        val startDate: String?,
        val endDate: String?,
        val action: String?)
