/*
 * Binds the GPS alarm card: after the base binding runs, it looks up the card's texts, icons, tow
 * container, overlays and buttons, assigns the annotated ones to the card and attaches debounced
 * click listeners. The change-settings button calls the card's openSettings. The re-enable button
 * first checks the notification channel, then either offers a dialog to enable notifications or
 * opens settings. The three overlays get listeners that do nothing. unbind clears the card's
 * fields and listeners and then the base ones, and a second call throws.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard_ViewBinding;
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardGpsAlarm_ViewBinding extends ACarCard_ViewBinding {
    public CarCardGpsAlarm target;

    /**
     * Views that receive listeners are kept so unbind can detach them. setupView has no matching
     * field on the card.
     */
    public View changeSettingsView;
    public View setupView;

    public View neverSetUpOverlayView;
    public View incognitoOverlayView;
    public View notAvailableOverlayView;

    public CarCardGpsAlarm_ViewBinding(final CarCardGpsAlarm target, View source) {
        // super binds the base card's views first, so the base fields are ready before this
        // class's fields are assigned.
        super(target, source);
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has the wrong type.
        target.contentRoot = Utils.findRequiredView(source, R.id.carCardGpsAlarm_relativeLayout_tripAlarm_root, "field 'contentRoot'");
        target.tripAlarmText = Utils.findRequiredViewAsType(source, R.id.carCardGpsAlarm_textView_tripAlarm, "field 'tripAlarmText'", TextView.class);
        target.tripAlarmIcon = Utils.findRequiredViewAsType(source, R.id.carCardGpsAlarm_imageView_tripAlarm, "field 'tripAlarmIcon'", ImageView.class);
        target.towAlarmContainer = Utils.findRequiredView(source, R.id.carCardGpsAlarm_relativeLayout_towAlarm, "field 'towAlarmContainer'");
        target.towAlarmText = Utils.findRequiredViewAsType(source, R.id.carCardGpsAlarm_textView_towAlarm, "field 'towAlarmText'", TextView.class);
        target.towAlarmIcon = Utils.findRequiredViewAsType(source, R.id.carCardGpsAlarm_imageView_towAlarm, "field 'towAlarmIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.carCardGpsAlarm_view_neverSetUpOverlay, "field 'neverSetUpOverlay' and method 'onOverlayTapped'");
        target.neverSetUpOverlay = view;
        neverSetUpOverlayView = view;
        // Attaching a listener makes the overlay clickable, so the tap ends here and does not
        // reach the views beneath it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Overlays swallow taps
            }
        });
        view = Utils.findRequiredView(source, R.id.carCardGpsAlarm_view_incognitoOverlay, "field 'incognitoOverlay' and method 'onOverlayTapped'");
        target.incognitoOverlay = view;
        incognitoOverlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Overlays swallow taps
            }
        });
        view = Utils.findRequiredView(source, R.id.carCardGpsAlarm_view_notAvailableOverlay, "field 'notAvailableOverlay' and method 'onOverlayTapped'");
        target.notAvailableOverlay = view;
        notAvailableOverlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Overlays swallow taps
            }
        });
        view = Utils.findRequiredView(source, R.id.carCardGpsAlarm_button_changeSettings, "field 'changeSettingsButton' and method 'onChangeSettingsTapped'");
        target.changeSettingsButton = view;
        changeSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.carCardGpsAlarm_button_reEnableAlarm, "method 'onSetupTapped'");
        setupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                Context context = target.getContext();
                // The flag starts as true, so a missing context is treated like a disabled channel
                // and leads to the dialog path.
                boolean channelTurnedOffByUser = true;
                if (context == null) {
                    RydLog.logInfo(target, "Can't check for notification state: No context given. Fallback to DEACTIVATED.");
                } else {
                    channelTurnedOffByUser = !RydNotificationPresenter.isChannelEnabled(context, "TankTaler_Channel");
                }
                if (channelTurnedOffByUser) {
                    // The dialog is shown only when the context is a CarDetailsActivity, whose
                    // support fragment manager hosts it. With any other activity, a tap on a
                    // disabled channel does nothing.
                    Activity activityContext = (Activity) target.getContext();
                    if (activityContext instanceof CarDetailsActivity) {
                        FragmentActivity activity = (CarDetailsActivity) activityContext;
                        new EnableNotificationsDialog().show(activity.getSupportFragmentManager(), "DIALOG_TAG_ENABLE_NOTIFICATIONS");
                    }
                } else {
                    // With notifications enabled, this button behaves exactly like the
                    // change-settings button.
                    target.openSettings();
                }
            }
        });
    }

    @Override
    public void unbind() {
        CarCardGpsAlarm target = this.target;
        // target is cleared first, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tripAlarmText = null;
        target.tripAlarmIcon = null;
        target.towAlarmContainer = null;
        target.towAlarmText = null;
        target.towAlarmIcon = null;
        target.neverSetUpOverlay = null;
        target.incognitoOverlay = null;
        target.notAvailableOverlay = null;
        target.changeSettingsButton = null;
        // Listeners are removed before the references are dropped, so the views no longer keep
        // handlers that capture the card.
        neverSetUpOverlayView.setOnClickListener(null);
        neverSetUpOverlayView = null;
        incognitoOverlayView.setOnClickListener(null);
        incognitoOverlayView = null;
        notAvailableOverlayView.setOnClickListener(null);
        notAvailableOverlayView = null;
        changeSettingsView.setOnClickListener(null);
        changeSettingsView = null;
        setupView.setOnClickListener(null);
        setupView = null;

        // The base unbind runs last, after this class has released its own fields and listeners.
        super.unbind();
    }
}
