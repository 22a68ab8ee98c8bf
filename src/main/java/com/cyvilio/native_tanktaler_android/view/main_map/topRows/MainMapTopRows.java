/*
 * Shows status rows above the main map: no network, bad server state, GPS off in lite mode, dongle
 * warnings, and incognito and follow-me countdowns. Each update method reads Core.instance and
 * toggles its row between VISIBLE and GONE. The layout is inflated in the constructor and bound in
 * onFinishInflate. The quit-incognito button posts a request to the core scheduler. The view
 * itself receives that request's result, while the $1–$3 classes receive the follow-me and
 * put-in-incognito results. The delegate hears when a request starts, when it finishes and when it
 * fails.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.topRows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe;
import com.cyvilio.native_tanktaler_android.core.CoreModuleIncognito;
import com.cyvilio.native_tanktaler_android.core.CoreModuleIncognito$2;
import com.cyvilio.native_tanktaler_android.core.CoreModuleServerStatus;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ICoreStateListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IFollowMeListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IIncognitoListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ILocationListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IServerStatusListener;
import com.cyvilio.native_tanktaler_android.core.model.FollowMeData;
import com.cyvilio.native_tanktaler_android.core.model.ServerStatus;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.requests.PutInIncognitoRequest;
import com.cyvilio.native_tanktaler_android.core.requests.QuitIncognitoRequest;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.views.CountDownView;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class MainMapTopRows extends LinearLayout implements ICoreStateListener,
                                                                    IIncognitoListener,
                                                                    ICarThingListener,
                                                                    IFollowMeListener,
                                                                    IServerStatusListener,
                                                                    QuitIncognitoRequest.IQuitIncognitoModeListener,
                                                                    ILocationListener
{
    /**
     * These views stay null until onFinishInflate binds them.
     */
    @BindView(R.id.dongleNotConnectedRow)
    public View dongleNotConnectedRow;
    @BindView(R.id.noNetworkAccessRow)
    public View noNetworkAccessRow;
    @BindView(R.id.serverStateRow)
    public View serverStateRow;
    @BindView(R.id.dongleNotConnectedRowText)
    public TextView dongleNotConnectedRowText;
    @BindView(R.id.serverStateRowText)
    public TextView serverStateRowText;
    @BindView(R.id.incognitoRow)
    public View incognitoRow;
    @BindView(R.id.incognitoRestTimeView)
    public CountDownView incognitoRestTimeView;
    @BindView(R.id.followMeRow)
    public View followMeRow;
    @BindView(R.id.followMeRestTimeView)
    public CountDownView followMeRestTimeView;
    @BindView(R.id.noLocationLiteModeRow)
    public View noLocationLiteModeRow;
    
    /**
     * Optional. Every callback checks it for null before use.
     */
    public MainMapTopRowsDelegate delegate;
    
    
    /**
     * Listeners for pending requests. The matching MainMapTopRows$1/$2/$3 callback nulls each one
     * when its request finishes.
     */
    public PutInIncognitoRequest.IPutInIncognitoModeListener putInIncognitoListener;
    public CoreModuleFollowMe.IQuitFollowMeModeListener quitFollowMeListener;
    public CoreModuleFollowMe.IProlongFollowMeModeListener prolongFollowMeListener;
    
    
    public void setMainMapTopRowsDelegate(final MainMapTopRowsDelegate delegate)
    {
        this.delegate = delegate;
    }
    
    
    public MainMapTopRows(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become direct children of this
        // LinearLayout.
        inflater.inflate(R.layout.main_navigation_top_rows, this, true);
    }
    
    
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding must come after inflation so the @BindView fields find their children.
        ButterKnife.bind(this);
    }
    
    
    private CarThing.ThingDeviceConnectionState getCurrentCarDongleState()
    {
        final CarThing car = Core.instance.things.getCurrentCar();
        // With no current car the state is unknown, which later selects the not-plugged-in warning
        // text.
        return car == null ? CarThing.ThingDeviceConnectionState.unknown : car.getDeviceConnectionState();
    }
    
    
    @Override
    public void updateNoNetworkAccessRow()
    {
        final boolean hasNetworkAccess = Core.instance.network.online;
        
        noNetworkAccessRow.setVisibility(hasNetworkAccess ? View.GONE : View.VISIBLE);
    }
    
    
    @Override
    public void updateServerStateRow()
    {
        final CoreModuleServerStatus SS = Core.instance.serverStatus;
        
        // The row shows only when the server is unhealthy and a status exists. That makes status
        // non-null inside the branch below.
        final boolean hideServerStateRow = SS.isHealthy() || SS.status == null;
        if (!hideServerStateRow)
        {
            RydLog.log(this, "Server health is bad! Showing message to user.");
            final ServerStatus status = SS.status;
            serverStateRowText.setText(status.getStateMessage().getText());
            serverStateRow.setVisibility(View.VISIBLE);
        }
        else
            serverStateRow.setVisibility(View.GONE);
        
    }
    
    
    @Override
    public void updateLocationLiteModeRow()
    {
        final boolean gpsProvidersEnabled = Core.instance.location.isGpsProviderEnabled();
        final boolean isLiteMode = Core.instance.isLiteMode();
        // Shown only when GPS is off and lite mode is on. For example, GPS off outside lite mode
        // keeps the row hidden.
        final boolean showMessage = !gpsProvidersEnabled && isLiteMode;
        noLocationLiteModeRow.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }
    
    
    @Override
    public void updateDongleState()
    {
        // The incognito and follow-me rows also depend on the current car, so a dongle change
        // refreshes them too.
        updateIncognitoRow();
        updateFollowMeRow();
        
        
        final CarThing.ThingDeviceConnectionState dongleState = getCurrentCarDongleState();
        final boolean isDonglePlugged = Util.isDonglePluggedIn(Core.instance.things.getCurrentCar());
        
        // Text is chosen in priority order: unpaired, then unplugged or unknown, then
        // not_connected or not plugged. When none of these match, the previous text stays.
        if (CarThing.ThingDeviceConnectionState.unpaired.equals(dongleState))
            dongleNotConnectedRowText.setText(R.string.HOME_label_warning_row_dongle_not_paired);
        else
            if (CarThing.ThingDeviceConnectionState.unplugged.equals(dongleState) || CarThing.ThingDeviceConnectionState.unknown.equals(dongleState))
                dongleNotConnectedRowText.setText(R.string.HOME_label_warning_row_dongle_not_plugged_in);
            else
                if (CarThing.ThingDeviceConnectionState.not_connected.equals(dongleState) || !isDonglePlugged)
                    dongleNotConnectedRowText.setText(R.string.HOME_label_warning_row_dongle_not_connected);
        
        
        // Visibility depends only on isDonglePluggedIn, not on the state that chose the text.
        dongleNotConnectedRow.setVisibility(isDonglePlugged ? View.GONE : View.VISIBLE);
    }
    
    
    @Override
    public void onIncognitoStateChanged()
    {
        updateIncognitoRow();
    }
    
    
    @Override
    public void onFollowMeStateChanged()
    {
        updateFollowMeRow();
    }
    
    
    public final void updateFollowMeRow()
    {
        final boolean showRow = Core.instance.followMe.isFollowMeActive(Core.instance.things.getCurrentCarId());
        followMeRow.setVisibility(showRow ? View.VISIBLE : View.GONE);
        // The end time is pushed only when the row is shown, so conf is read only for an active
        // follow-me.
        if (showRow)
        {
            final FollowMeData conf = Core.instance.followMe.getFollowMeData(Core.instance.things.getCurrentCarId());
            followMeRestTimeView.setEndTime(conf.getEndTimeStamp());
        }
    }
    
    
    public final void updateIncognitoRow()
    {
        final String carId = Core.instance.things.getCurrentCarId();
        final boolean showIncognitoRow = Core.instance.incognito.isInIncognito(carId);
        incognitoRow.setVisibility(showIncognitoRow ? View.VISIBLE : View.GONE);
        // Unlike follow-me, the countdown end time is set even when the row is hidden.
        incognitoRestTimeView.setEndTime(Core.instance.incognito.getIncognitoEndTime(carId));
    }
    
    
    @OnClick(R.id.btnQuitIncognito)
    public void btnQuitIncognito()
    {
        // Marks the start of a request; handleQuitIncognitoError or handleQuitIncognitoSuccess
        // later calls onListenerDone.
        if (delegate != null)
            delegate.onListenerStarted();
        final Core core = Core.instance;
        final CoreModuleIncognito incognito = core.incognito;
        final String carId = core.things.getCurrentCarId();
        // the request only keeps a weak reference to this view
        final WeakReference reference = new WeakReference<>(this);
        final Core incognitoCore = incognito.core;
        final QuitIncognitoRequest request = new QuitIncognitoRequest(carId, new CoreModuleIncognito$2(incognito, carId, reference));
        final CoreRequestScheduler scheduler = incognitoCore.requestScheduler;
        // Scheduling is posted to the scheduler's handler, so it runs on that handler's thread
        // rather than inside this click.
        scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
    }
    
    
    @Override
    public void handleQuitIncognitoError()
    {
        if (delegate != null)
        {
            delegate.onListenerDone();
            delegate.onIncognitoQuitFailed();
        }
    }
    
    
    @Override
    public void handleQuitIncognitoSuccess()
    {
        if (delegate != null)
        {
            delegate.onListenerDone();
        }
    }
    
    
    /**
     * Implemented by the map screen. onListenerStarted and onListenerDone bracket each pending
     * request, and the other methods report outcomes or row taps.
     */
    public interface MainMapTopRowsDelegate
    {
        void onFollowMeExpired();
        
        void onIncognitoStartFailed();
        
        void onFollowMeProlonged();
        
        void onDongleRowTapped();
        
        void onFollowMeRowTapped();
        
        void onIncognitoRowTapped();
        
        void onListenerDone();
        
        void onIncognitoQuitFailed();
        
        void onLiteModeRowTapped();
        
        void onListenerStarted();
        
        void onServerStateRowTapped();
    }
    
    
}
