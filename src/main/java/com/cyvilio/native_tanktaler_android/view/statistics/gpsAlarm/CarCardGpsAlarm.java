/*
 * Card that shows a car's trip alarm and tow alarm states and covers the trip alarm area with at
 * most one explanatory overlay. bindViews fills the annotated fields through ButterKnife. onResume
 * then reads the current status for thingId from Core.instance.gpsAlarm and sets the texts, icons,
 * overlay visibility and whether the change-settings button is enabled. openSettings is called
 * from the binding's button handlers and opens the settings screen for the same thingId. thingId
 * and latestThing are inherited from the base card, so both must be set before onResume runs or a
 * button is tapped.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.gps_alarm.GpsAlarmThingStatus;
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardGpsAlarm extends ACarCard {

    @BindView(R.id.carCardGpsAlarm_relativeLayout_tripAlarm_root)
    public View contentRoot;

    @BindView(R.id.carCardGpsAlarm_textView_tripAlarm)
    public TextView tripAlarmText;

    @BindView(R.id.carCardGpsAlarm_imageView_tripAlarm)
    public ImageView tripAlarmIcon;

    @BindView(R.id.carCardGpsAlarm_relativeLayout_towAlarm)
    public View towAlarmContainer;

    @BindView(R.id.carCardGpsAlarm_textView_towAlarm)
    public TextView towAlarmText;

    @BindView(R.id.carCardGpsAlarm_imageView_towAlarm)
    public ImageView towAlarmIcon;

    /**
     * These three overlays share the trip alarm area, and onResume makes at most one of them
     * visible.
     */
    @BindView(R.id.carCardGpsAlarm_view_neverSetUpOverlay)
    public View neverSetUpOverlay;

    @BindView(R.id.carCardGpsAlarm_view_incognitoOverlay)
    public View incognitoOverlay;

    @BindView(R.id.carCardGpsAlarm_view_notAvailableOverlay)
    public View notAvailableOverlay;

    @BindView(R.id.carCardGpsAlarm_button_changeSettings)
    public View changeSettingsButton;

    public CarCardGpsAlarm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindViews() {
        // The base bindings run first, then ButterKnife fills this class's @BindView fields. Until
        // bindViews has run, these fields are null and onResume cannot use them.
        super.bindViews();

        /** Create View Bindings **/
        ButterKnife.bind(this);
    }

    @Override
    public boolean isSettingsAvailable() {
        return false;
    }

    @Override
    public void onPremiumOverlayTapped() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // The status is fetched again on every resume rather than cached on the card.
        GpsAlarmThingStatus thingGpsAlarmStatus = Core.instance.gpsAlarm.statusFor(thingId);

        // Cases follow the declaration order of GpsAlarmState

        // Trip Alarm Settings
        switch (thingGpsAlarmStatus.tripAlarmState.ordinal()) {
            // Ordinals 1 and 2 both show the active icon, and 2 adds the activeUntil time to the
            // text. Ordinal 3 shows inactiveUntil with the timed icon, and 0, 4 and 5 show
            // disabled. An ordinal that is not listed leaves the previous text and icon in place.
            case 1:
                tripAlarmText.setText(R.string.CARINFO_lbl_gps_alarm_active);
                tripAlarmIcon.setImageResource(R.drawable.ic_gps_alarm_on_18_18);
                break;
            case 2:
                tripAlarmText.setText(getResources().getString(R.string.CARINFO_lbl_gps_alarm_active_timed, thingGpsAlarmStatus.activeUntil));
                tripAlarmIcon.setImageResource(R.drawable.ic_gps_alarm_on_18_18);
                break;
            case 3:
                tripAlarmText.setText(getResources().getString(R.string.CARINFO_lbl_gps_alarm_inactive_timed, thingGpsAlarmStatus.inactiveUntil));
                tripAlarmIcon.setImageResource(R.drawable.ic_gps_alarm_timed_18_18);
                break;
            case 0:
            case 4:
            case 5:
                tripAlarmText.setText(R.string.CARINFO_lbl_gps_alarm_disabled);
                tripAlarmIcon.setImageResource(R.drawable.ic_gps_alarm_off_18_18);
                break;
        }

        // Tow Alarm Settings
        switch (thingGpsAlarmStatus.towAlarmState.ordinal()) {
            // The tow alarm has no timed display: 1 and 2 count as active, and 0, 3, 4 and 5 count
            // as disabled.
            case 1:
            case 2:
                towAlarmText.setText(R.string.CARINFO_lbl_gps_alarm_active);
                towAlarmIcon.setImageResource(R.drawable.ic_gps_alarm_on_18_18);
                break;
            case 0:
            case 3:
            case 4:
            case 5:
                towAlarmText.setText(R.string.CARINFO_lbl_gps_alarm_disabled);
                towAlarmIcon.setImageResource(R.drawable.ic_gps_alarm_off_18_18);
                break;
        }

        // Overlays
        neverSetUpOverlay.setVisibility(GONE);
        incognitoOverlay.setVisibility(GONE);
        notAvailableOverlay.setVisibility(GONE);

        towAlarmContainer.setVisibility(VISIBLE);

        // For a lite thing the button is disabled, the tow row stays visible and no overlay is
        // shown at all.
        if(latestThing().isLite()) {
            // disable button
            changeSettingsButton.setEnabled(false);

        } else {

            // enable button
            changeSettingsButton.setEnabled(true);

            //Tow alarm Always hidden overlay
            if (thingGpsAlarmStatus.towAlarmState == GpsAlarmThingStatus.GpsAlarmState.not_available) {
                towAlarmContainer.setVisibility(GONE);
            }

            //trip alarm not available or incognito only (overall settings)
            if (thingGpsAlarmStatus.tripAlarmState == GpsAlarmThingStatus.GpsAlarmState.not_available) {
                // A not_available trip alarm is the only case that shows this overlay, and it
                // takes priority over the incognito and notification checks.
                notAvailableOverlay.setVisibility(VISIBLE);
            } else {

                // Trip alarm Overlay based on app settings and notification preferences
                // (Just one trip alarm overlay at once)

                if (Core.instance.incognito.isEnabled(thingId)) {
                    // GPS Alarm settings not available reason: "App in Incognito Mode"
                    incognitoOverlay.setVisibility(VISIBLE);
                } else {

                    // A trip alarm that was never set up always shows this overlay
                    boolean user_deactivated_notification_channel = true;

                    // For any state other than not_setup, the flag follows the notification
                    // channel. An enabled channel hides the overlay, while a disabled channel or a
                    // missing context shows it.
                    if (!(thingGpsAlarmStatus.tripAlarmState == GpsAlarmThingStatus.GpsAlarmState.not_setup)) {

                        Context context = getContext();

                        if (context == null) {
                            RydLog.logInfo(this, "Can't check for notification state: No context given. Fallback to DEACTIVATED.");
                            user_deactivated_notification_channel = true;
                        } else {
                            user_deactivated_notification_channel = !RydNotificationPresenter.isChannelEnabled(context, "TankTaler_Channel");
                        }

                    }
                    if (user_deactivated_notification_channel) {
                        neverSetUpOverlay.setVisibility(VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Both guards log and return without starting anything, so a tap while the card has no context
     * or has an empty thingId is dropped.
     */
    public final void openSettings() {
        final Context context = getContext();

        if (context == null) {
            RydLog.logInfo(this, "Out of lifecycle. Tap ignored.");
            return;
        }

        if (StringUtils.isEmpty(thingId)) {
            RydLog.logInfo(this, "Can not show Gps Alarm Settings screen: No current thingId. Lifecycle issue?");
            return;
        }

        // The intent carries thingId, so the settings screen opens for the same thing this card
        // displays.
        final Intent intent = GpsAlarmSettingsActivity.newIntent(context, thingId);

        context.startActivity(intent);
    }
}
