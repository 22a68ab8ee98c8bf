/*
 * Shows the loyalty campaigns page inside the app theme and the shared loyalty screen frame, with
 * the bottom bar visible. The LiveData is observed as Compose state, so each new LoadableData
 * emission recomposes the body. Each emission picks one outcome: the campaign list, a loading
 * indicator, or a centred message for an empty result or a failure.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LiveData

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.ui.component.showLoading
import com.cyvilio.native_tanktaler_android.feature.loyalty.base.BaseLoyaltyScreen
import com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.model.CampaignEntity
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun CampaignScreen(
    campaignListLiveData: LiveData<LoadableData<List<CampaignEntity>>>,
    onClickCampaign: (CampaignEntity) -> Unit
) {
    MobileAppTheme {
        BaseLoyaltyScreen(
            title = stringResource(id = R.string.bottom_navigation_item_loyalty),
            isBottomBarVisible = true
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A fixed gap of 2 × spacing sits above the content of every state.
                Spacer(Modifier.size(RydTheme.dimensions.spacing * 2))

                // observeAsState starts from the LiveData's current value, which may be null
                // before the first emission; null and any other LoadableData type land in the else
                // branch and draw nothing below the spacer.
                when (val campaignList = campaignListLiveData.observeAsState().value) {
                    is LoadableData.Data -> {
                        // A Data state whose data is null throws IllegalStateException here
                        // instead of drawing an empty page.
                        val campaigns = checkNotNull(campaignList.data) {
                            "Unexpected null campaign data when unwrapping LoadableData"
                        }
                        // An empty but successful result shows the no-campaigns message, so the
                        // list is never drawn with zero rows.
                        if (campaigns.isNotEmpty()) {
                            CampaignItemList(campaigns, onClickCampaign)
                        } else {
                            ErrorScreen(stringResource(id = R.string.CAMPAIGNS_lbl_no_campaigns_loaded))
                        }
                    }
                    is LoadableData.Loading -> {
                        showLoading()
                    }

                    is LoadableData.Error -> {
                        ErrorScreen(stringResource(id = R.string.CAMPAIGNS_lbl_campaigns_loading_failed))
                    }

                    else -> Unit

                }
            }
        }
    }
}
