/*
 * A sponsor entry whose feature names are checked by hasLegacySponsorFeatureCampaigns.
 */
package com.cyvilio.native_tanktaler_android.core.model.account

data class LegacySponsor(
    val features: List<String>
)
