/*
 * Shows the loyalty campaigns as a Compose screen fed by the view model's live data, and handles
 * each click on a campaign. A click first clears the unread flag on the matching item in the view
 * model's campaign module and notifies the registry's campaign listeners. It then either opens the
 * campaign link in a custom tab or shows the invite-friends dialog. That dialog's primary button
 * comes back through onPrimaryButtonClick, matched by its tag, and shares the referral invite
 * message.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty.campaings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.model.CampaignActionEntity
import com.cyvilio.native_tanktaler_android.feature.loyalty.campaings.screen.CampaignScreen
import com.cyvilio.native_tanktaler_android.view.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import com.cyvilio.ui_library.ThemeColorUtils
import com.cyvilio.ryd.ui_library.RydDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class CampaignsFragment : Fragment(), RydDialogFragment.OnPrimaryButtonClickListener {

    /**
     * Resolved through Koin and scoped to this fragment, so the same view model and its listener
     * registration outlive a configuration change.
     */
    private val viewModel by viewModel<CampaignsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.apply {
            setContent {
                CampaignScreen(
                    campaignsLiveData = viewModel.stateLiveData,
                    onCampaignScreenItemClick = { campaignEntity ->
                        // mark the clicked campaign as read and notify the campaign listeners
                        val coreModuleCampaigns = viewModel.coreModuleCampaigns
                        for (campaignItem in coreModuleCampaigns.campaignList) {
                            // Items are matched by id, and the loop stops at the first match, so a
                            // duplicate id would leave later copies still unread.
                            if (campaignItem.id == campaignEntity.id) {
                                campaignItem.isUnread = false
                                val coreRegistry = coreModuleCampaigns.coreRegistry
                                // The view model adds itself to this same listener set in its
                                // init, so this notification is the route by which its list can be
                                // rebuilt with the red dot cleared; nothing is notified when no id
                                // matches.
                                coreRegistry.campaignsListeners.visitAll(coreRegistry.campaignsChangedNotifier)
                                break
                            }
                        }

                        when (val action = campaignEntity.campaignAction) {
                            CampaignActionEntity.Referral -> {
                                openInviteFriendsDialog()
                            }
                            is CampaignActionEntity.Website -> {
                                // The first website click is what resolves the lazy colour, at a
                                // point where the fragment is attached and requireContext
                                // succeeds.
                                WebUtils.openCustomTab(
                                    requireContext(),
                                    action.url,
                                    customTabActionBarColor
                                )
                            }
                        }
                    }
                )
            }
        }

        return composeView
    }

    /*
     * INVITE FRIENDS DIALOG
     */

    private fun openInviteFriendsDialog() {
        // Shown on the child fragment manager under DIALOG_TAG_INVITE_FRIENDS;
        // onPrimaryButtonClick uses that tag to recognise the result.
        RydDialogFragment.Builder().apply {
            // Title
            title = getString(R.string.INVITE_dialog_title_select_share_channel)
            // Message
            text = getString(R.string.INVITE_dialog_text_invite_message)
            // Negative button
            secondaryButtonText = getString(R.string.GENERAL_btn_cancel)
            // Positive button
            buttonText = getString(R.string.GENERAL_btn_ok)
        }.show(childFragmentManager, DIALOG_TAG_INVITE_FRIENDS)
    }

    override fun onPrimaryButtonClick(tag: String, args: Bundle?) {
        // Any tag other than the invite-friends one is ignored.
        when (tag) {
            DIALOG_TAG_INVITE_FRIENDS -> {
                val message = Core.instance.referral.inviteMessage
                ExternalAppsLauncher.shareInvite(requireActivity(), message)
            }
        }
    }

    /*
     * HELPERS
     */

    private val customTabActionBarColor by lazy {
        // Lazy keeps the first resolved colour for this fragment instance, so a later theme change
        // is only picked up once the fragment is recreated.
        ThemeColorUtils.resolveThemeColor(requireContext(), R.attr.rydColorBackground)
    }

    private companion object {

        private const val DIALOG_TAG_INVITE_FRIENDS = "DIALOG_TAG_INVITE_FRIENDS"

    }
}
