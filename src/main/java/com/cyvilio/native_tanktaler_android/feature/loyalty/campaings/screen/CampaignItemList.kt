/*
 * Renders campaigns as a vertically scrolling lazy list with one CampaignItem per entry. Every
 * item gets the same click callback, and the list ends with extra empty space.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.times

import com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.model.CampaignEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun CampaignItemList(
    campaignList: List<CampaignEntity>,
    onClick: (CampaignEntity) -> Unit
) {
    LazyColumn(
        contentPadding = PaddingValues(
            bottom = 4 * RydTheme.dimensions.spacing
        )
    ) {
        items(campaignList) { campaign: CampaignEntity ->
            CampaignItem(
                campaign,
                onClick
            )
        }

        // Together with the bottom content padding, this leaves 8 × spacing below the last
        // campaign: 4 from the padding and 4 from this spacer.
        item {
            Spacer(Modifier.size(RydTheme.dimensions.spacing * 4))
        }
    }
}
