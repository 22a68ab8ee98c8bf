/*
 * Lists the campaigns held by Core.instance.campaigns, with one header row before the first
 * expired campaign, and dispatches a tapped campaign to the browser, the invite dialog or the
 * fragment's details panel. The owning page calls setUp to pass the fragment, and calls onResume
 * and onPause to add this view to and remove it from the campaigns registry; onResume also
 * schedules a refresh 20 ms later. refresh may start a module reload, rebuilds the adapter from
 * the cached list, and then chooses between the loading, empty and list states.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleCampaigns;
import com.cyvilio.native_tanktaler_android.core.listeners.ICampaignsListener;
import com.cyvilio.native_tanktaler_android.core.model.CampaignItem;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.invite.SelectInviteChannelDialog;

import java.util.ArrayList;

/**
 * Show all campaigns of {@link CoreModuleCampaigns}
 */
public class LoyaltyCampaigns extends FrameLayout implements LoyaltyPage, ICampaignsListener {

    @BindView(R.id.loading_view)
    public View loadingView;

    @BindView(R.id.empty_view)
    public View emptyView;

    @BindView(R.id.error_tv)
    public TextView emptyMessagView;

    @BindView(R.id.rydList)
    public ListView listView;

    /**
     * Set by setUp; handleItemAction reads its inviteListener and showDetails, so it must be set
     * before an invite or details campaign is tapped.
     */
    public LoyaltyFragment fragment;
    /**
     * Created in onFinishInflate; refresh returns early while it is still null.
     */
    public LoyaltyCampaignsAdapter adapter;

    public LoyaltyCampaigns(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // bind views
        ButterKnife.bind(this);

        // setup the list view
        adapter = new LoyaltyCampaignsAdapter(getContext(), this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        Core.instance.registry.campaigns.remove(this);
    }

    @Override
    public void onResume() {
        // Defers refresh by 20 ms instead of running it inside onResume itself.
        new TTHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 20);

        Core.instance.registry.campaigns.add(this);
    }

    @Override
    public void setUp(LoyaltyFragment fragment){
        this.fragment = fragment;
    }

    @OnClick(R.id.btn_reload)
    protected void onBtnReloadTapped() {
        Core core = Core.instance;
        CoreModuleCampaigns campaignsModule = core.campaigns;
        campaignsModule.reload();
    }

    @Override
    public void refresh() {

        if (adapter == null) {
            return;
        }

        // reload the campaigns if needed and not already loading
        CoreModuleCampaigns campaignsModule = Core.instance.campaigns;
        // Starts a reload only when the module asks for one and none is running, so repeated
        // refreshes don't stack requests; the rows below come from whatever is cached right now.
        if (campaignsModule.shouldReload() && !campaignsModule.isLoading()) {
            campaignsModule.reload();
        }
        ArrayList<CampaignItem> campaigns = campaignsModule.campaigns;

        // fill the list, with a header before the first expired campaign
        adapter.clear();
        // Example: campaigns A, B (expired), C (expired) become rows A, header, B, C with indexes
        // 0, 1, 2; the header takes no index and appears at most once, so it only separates the
        // groups when the module lists expired campaigns last.
        boolean expiredHeaderAdded = false;
        int index = 0;
        for (CampaignItem campaign : campaigns) {
            if (campaign.isExpired() && !expiredHeaderAdded) {
                LoyaltyCampaignsAdapter.ListElement header = new LoyaltyCampaignsAdapter.ListElement();
                header.isItem = false;
                adapter.add(header);
                expiredHeaderAdded = true;
            }
            LoyaltyCampaignsAdapter.ListElement element = new LoyaltyCampaignsAdapter.ListElement();
            element.isItem = true;
            element.item = campaign;
            element.index = index++;
            adapter.add(element);
        }
        adapter.notifyDataSetChanged();

        CoreModuleCampaigns module = Core.instance.campaigns;
        // With any rows neither overlay shows; with none, the loading view shows while the module
        // loads and the empty view shows otherwise, for example zero rows and no load running
        // gives the empty view.
        boolean có_campanhas =  adapter.getCount() > 0;
        boolean estão_sendo_carregadas = module.isLoading();
        loadingView.setVisibility(!có_campanhas && estão_sendo_carregadas  ? VISIBLE : GONE);
        emptyView.setVisibility(có_campanhas || estão_sendo_carregadas ? GONE : VISIBLE);

        // Set on every refresh even while the empty view is hidden; loadingFailed picks the
        // failure message over the no-campaigns one.
        emptyMessagView.setText(module.loadingFailed ? R.string.CAMPAIGNS_lbl_campaigns_loading_failed : R.string.CAMPAIGNS_lbl_no_campaigns_loaded);
    }

    /**
     * Start the action for the given {@link CampaignItem}.
     */
    public void handleItemAction(final CampaignItem item) {

        // mark as already seen after 100ms
        new TTHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Core core = Core.instance;
                CoreModuleCampaigns campaignsModule = core.campaigns;
                item.setUnread(false);
                campaignsModule.notifyCampaignsChanged();
            }
        }, 100);

        // handle certain action types
        switch (item.getActionType()) {
            case EXTERNAL_LINK: {
                WebUtils.INSTANCE.openUrlInBrowser(getContext(), item.getLink(), true);
                break;
            }
            case INVITE: {
                // show select invite channel dialog
                new SelectInviteChannelDialog(getContext()).show();

                // notify that an invite was started
                fragment.inviteListener.onInviteStarted();

                break;
            }
            case DETAILS: {
                fragment.showDetails(item);
                break;
            }
        }
    }
}
