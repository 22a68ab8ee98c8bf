/*
 * Shows the user's loyalty point balance as a page of the loyalty screen: the account total, a
 * breakdown from the balance module, and a line for the most recent event that earned or redeemed
 * points. updateBalanceViews does all the rendering. It also schedules a balance load when the
 * cached balance is missing or more than five minutes old and no load is running yet. onResume
 * registers the view for balance and event callbacks and renders once. onPause unregisters it, so
 * changes in the core redraw the view only while the page is resumed.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleBalance;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.listeners.IBalanceListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.model.Balance;
import com.cyvilio.native_tanktaler_android.core.model.account.Account;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectScoring;
import com.cyvilio.native_tanktaler_android.core.requests.LoadUserBalanceRequest;

public class LoyaltyBalance extends RelativeLayout implements LoyaltyPage, IBalanceListener, IEventListener
{
    /**
     * These fields are filled by ButterKnife in onFinishInflate, and they must not be touched
     * before that call.
     */
    @BindView(R.id.lb_tv_balance)
    public TextView balance;
    @BindView(R.id.lb_tv_last_action)
    public TextView lastAction;

    /**
     * Shown with a leading minus sign whenever the redeemed amount is positive.
     */
    @BindView(R.id.lb_tv_redeemed)
    public TextView redeemed;
    @BindView(R.id.lb_tv_earned)
    public TextView actions;
    @BindView(R.id.lb_tv_earned_trips)
    public TextView trips;
    @BindView(R.id.lb_tv_earned_fuel)
    public TextView fuelUps;
    @BindView(R.id.lb_tv_earned_referrals)
    public TextView referrals;
    @BindView(R.id.lb_tv_earned_other)
    public TextView other;

    @BindView(R.id.lb_vg_loading)
    public View loadingBox;


    /**
     * This constructor is the one used when the view is inflated from XML.
     */
    public LoyaltyBalance(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /* Public Interface */

    @Override
    public void reset()
    {
        // Nothing to reset
    }

    @Override
    public void setUp(LoyaltyFragment loyaltyFragment)
    {
        // The fragment does not have any stuff to set, so nothing to do here
    }


    /* Update-Functionality */

    /**
     * Updates the balance views and the last action, and loads the balance if it is missing or outdated
     */
    @SuppressLint("SetTextI18n") // Strings intended, localization INDEPENDENT
    public final void updateBalanceViews()
    {
        Account acc = Core.instance.account.getAccount();
        // Without an account or a current balance, the total shows an empty string.
        String textBalance = acc != null && acc.getCurrentBalance() != null ? PlatformVersion.G(acc.getCurrentBalance().intValue()) : "";


        // Set total balance
        balance.setText(textBalance);


        // Update the balance itself
        CoreModuleBalance balanceModule = Core.instance.balanceModule;
        // 5 * 60 * 1000 is 300000 ms. A balance whose last update is older than five minutes
        // counts as outdated.
        boolean doLoad = balanceModule.balance == null || System.currentTimeMillis() - balanceModule.balance.lastUpdateTimeStamp > 5 * 60 * 1000;
        doLoad = doLoad && !(balanceModule.runningRequests.size() > 0); // Do not load twice if the request is active anyway
        if (doLoad)
        {
            LoadUserBalanceRequest request = new LoadUserBalanceRequest();
            CoreRequestScheduler scheduler = balanceModule.core.requestScheduler;
            // The request is posted to the scheduler's handler, so it runs later, not inside this
            // call.
            scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
            int runningCount = balanceModule.runningRequests.size();
            // The request is registered as running before listeners are notified, so any callback
            // into this method finds a running request and schedules no second load.
            balanceModule.runningRequests.add(request);
            // Listeners are notified only on the change from no running request to one, so they
            // can show the loading state.
            if (runningCount <= 0)
                balanceModule.notifyListeners();
        }
        Balance balance = balanceModule.balance;


        // Loading?
        boolean isLoading = Core.instance.balanceModule.runningRequests.size() > 0;
        // The spinner appears only while loading with no balance to show yet. A stale balance
        // stays visible during a refresh.
        loadingBox.setVisibility(isLoading && balance == null ? VISIBLE : GONE);


        // Before any balance has loaded, placeholder dots stand in for every breakdown figure.
        if (balance == null)
        {
            // Set all other fields empty
            redeemed.setText("..");
            actions.setText("..");
            trips.setText("..");
            fuelUps.setText("..");
            referrals.setText("..");
            other.setText("..");
        }
        else
        {
            // For example, a redeemed amount of 250 is shown as a minus sign followed by the
            // formatted 250, and 0 gets no sign.
            String textRedeemedBalance = balance.getRedeemed() > 0 ? "-" : "";
            redeemed.setText(textRedeemedBalance + PlatformVersion.G(balance.getRedeemed()));
            actions.setText(PlatformVersion.G(balance.getActions()));
            trips.setText(PlatformVersion.G(balance.getTrip()));
            fuelUps.setText(PlatformVersion.G(balance.getTopUp()));
            referrals.setText(PlatformVersion.G(balance.getReferral()));
            other.setText(PlatformVersion.G(balance.getOther()));
        }


        // One last scan for the last action done
        for (String id : Core.instance.events.getEventIds(EventFilter.DEFAULT))
        {
            Event event = Core.instance.events.getEvent(id);
            if (event == null)
                continue;

            EventAspectScoring score = event.scoringAspect();
            // Events that neither earned nor redeemed points are skipped, so the last-action line
            // never names them.
            if (score.getPointsEarned() <= 0 && score.getPointsRedeemed() <= 0)
                continue;


            // Get the name of the type; the cases follow the declaration order of the event types
            Resources r = getResources();
            final String nameOfEvent;
            // The switch depends on the ordinal, so reordering or inserting event types would
            // change which label an event gets. Ordinals beyond 8 fall back to the
            // other-or-unknown label.
            switch (event.filterAspect().getEventType().ordinal()) {
                case 0: nameOfEvent = r.getString(R.string.EVENTS_CARD_title_fuel_event); break;
                case 1: nameOfEvent = r.getString(R.string.EVENTS_CARD_title_trip_event); break;
                case 2: nameOfEvent = r.getString(R.string.BALANCE_lbl_manualdonglepairing); break;
                case 3: nameOfEvent = r.getString(R.string.EVENTS_CARD_title_donglein_event); break;
                case 4: nameOfEvent = r.getString(R.string.EVENTS_CARD_title_dongleout_event); break;
                case 5: nameOfEvent = r.getString(R.string.EVENTS_CARD_label_redemption_event); break;
                case 6: nameOfEvent = r.getString(R.string.EVENTS_CARD_label_referral_event); break;
                case 7: nameOfEvent = r.getString(R.string.BALANCE_lbl_campaign); break;
                case 8: nameOfEvent = r.getString(R.string.EVENTS_dialog_text_supportcase_event); break;
                default: nameOfEvent = r.getString(R.string.BALANCE_lbl_other_or_unknown); break;
            }


            // Event type identified
            String text = getResources().getString(R.string.BALANCE_lbl_points_earned_for, PlatformVersion.G(score.getPointsEarned()), nameOfEvent);
            // The earned text is the default. It is replaced by the redeemed text only when
            // exactly zero points were earned.
            if (score.getPointsEarned() == 0)
                text = getResources().getString(R.string.BALANCE_lbl_points_redeemed_for, PlatformVersion.G(score.getPointsRedeemed()), nameOfEvent);


            // Now set it
            lastAction.setVisibility(VISIBLE);
            lastAction.setText(text);
            return;
        }

        // Reached only when no event carries points, so the line is hidden rather than left with
        // stale text.
        lastAction.setVisibility(GONE);
    }


    /* Lifecycle-Support */

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding happens once the children are inflated, before onResume can call
        // updateBalanceViews, which needs the bound views.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume()
    {
        // Registering in onResume and removing in onPause keeps callbacks limited to the time the
        // page is visible.
        Core.instance.registry.balanceListeners.add(this);
        Core.instance.registry.eventListeners.add(this);

        updateBalanceViews();
    }

    @Override
    public void onPause()
    {
        Core.instance.registry.balanceListeners.remove(this);
        Core.instance.registry.eventListeners.remove(this);
    }


    /* Core Event Listener methods */

    @Override public void onBalanceChanged() { updateBalanceViews(); }
    /**
     * Both balance and event changes redraw the whole page, because the last-action line depends
     * on events and the figures depend on the balance.
     */
    @Override public void onEventChanged() { updateBalanceViews(); }
}
