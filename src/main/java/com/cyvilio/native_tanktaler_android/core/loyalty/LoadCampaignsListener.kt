/*
 * Callback pair that receives either the loaded campaign list or a bare failure signal without
 * details.
 */
package com.cyvilio.native_tanktaler_android.core.loyalty

import com.cyvilio.native_tanktaler_android.core.model.CampaignItemDto

interface LoadCampaignsListener {
    fun onCampaignsLoaded(campaigns: List<CampaignItemDto>)

    fun onError()
}
