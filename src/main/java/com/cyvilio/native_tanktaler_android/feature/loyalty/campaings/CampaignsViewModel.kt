/*
 * Turns the campaign module's loading flags and campaign items into a LoadableData list of
 * CampaignEntity values, exposed as live data for the campaigns screen. On creation it registers
 * as a campaigns listener, asks the module to reload and publishes the current state at once. Each
 * later onCampaignsChanged call rebuilds the whole list. The registration is undone in onCleared.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty.campaings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.CoreModuleCampaigns
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICampaignsListener
import com.cyvilio.native_tanktaler_android.core.model.CampaignItem
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.model.CampaignActionEntity
import com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.model.CampaignEntity
import java.util.concurrent.TimeUnit

class CampaignsViewModel(
    private val coreRegistry: CoreRegistry,
    val coreModuleCampaigns: CoreModuleCampaigns
) : ViewModel(),
    ICampaignsListener {

    /**
     * Starts as Loading so observers have a value before loadCampaigns runs; stateLiveData is this
     * same object under a second name.
     */
    val campaignsState = MutableLiveData<LoadableData<List<CampaignEntity>>>(LoadableData.Loading())

    val stateLiveData = campaignsState

    /*
     * lifecycle
     */

    init {
        // Registering before reload lets change notifications raised by the reload reach this view
        // model.
        coreRegistry.campaignsListeners.add(this)
        coreModuleCampaigns.reload()

        loadCampaigns()
    }

    override fun onCleared() {
        // Removing the listener stops the registry from holding, and calling into, a cleared view
        // model.
        coreRegistry.campaignsListeners.remove(this)
    }

    /**
     * Updates the [campaignsState] live data based on the current campaigns available in the [coreModuleCampaigns].
     */
    fun loadCampaigns() {
        // Loading wins over error, and error wins over data; the error carries no cause.
        val campaignsState = when {
            // still loading campaigns
            coreModuleCampaigns.isLoading -> LoadableData.Loading()
            // campaigns failed to load
            coreModuleCampaigns.isError -> LoadableData.Error(null)
            else -> {
                // prepare entities
                val campaignEntities = coreModuleCampaigns.campaigns
                    .map { campaignItem ->
                        val campaignAction = when (campaignItem.actionType) {
                            // NONE is treated like an external-browser campaign, so it still opens
                            // its link in a custom tab.
                            CampaignItem.ActionType.NONE,
                            CampaignItem.ActionType.OPEN_IN_EXTERNAL_BROWSER ->
                                CampaignActionEntity.Website(url = campaignItem.link)
                            CampaignItem.ActionType.REFERRAL -> CampaignActionEntity.Referral
                        }

                        // Null without an end date, -1 once the end is now or past, otherwise
                        // whole days left, truncated: 36 hours gives 1 and 20 hours gives 0.
                        val validForDays = campaignItem.endDate?.let { endDate ->
                            val millisecondsNow = System.currentTimeMillis()
                            val isCampaignValid = endDate.time > millisecondsNow

                            if (isCampaignValid) {
                                val millisecondsDiff = endDate.time - millisecondsNow

                                TimeUnit.MILLISECONDS.toDays(millisecondsDiff).toInt()
                            } else {
                                -1
                            }
                        }

                        CampaignEntity(
                            id = campaignItem.id,
                            title = campaignItem.title,
                            showRedDot = campaignItem.isUnread,
                            imageUrl = campaignItem.imageUrl,
                            convertToEuro = campaignItem.reward,
                            validForDays = validForDays,
                            campaignAction = campaignAction
                        )
                    }

                LoadableData.Data(campaignEntities)
            }
        }

        // The local value shadows the property, hence this; setValue must run on the main thread,
        // so callers of loadCampaigns must be on it.
        this.campaignsState.value = campaignsState
    }

    override fun onCampaignsChanged() {
        loadCampaigns()
    }

}
