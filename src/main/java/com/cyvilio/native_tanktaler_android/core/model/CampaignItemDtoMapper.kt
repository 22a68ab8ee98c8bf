/*
 * Turns a list of campaign DTOs into a CampaignItem array of the same order and length; an empty
 * list gives an empty array.
 */
package com.cyvilio.native_tanktaler_android.core.model

class CampaignItemDtoMapper {

    companion object {

        private fun transform(campaignItemDto: CampaignItemDto) = CampaignItem(campaignItemDto)

        fun transform(campaignItemDtos: List<CampaignItemDto>): Array<CampaignItem> =
                campaignItemDtos.map { transform(it) }.toTypedArray()
    }
}
