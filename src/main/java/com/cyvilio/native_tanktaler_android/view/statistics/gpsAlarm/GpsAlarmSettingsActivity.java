/*
 * Edits a car's GPS alarm: a trip alarm switch that is either always active or active in a daily
 * hour window, plus a tow alarm switch. onCreate seeds alarmEnabled, alwaysActive, fromHour and
 * untilHour from the status held by Core.instance.gpsAlarm. The listeners change these fields and
 * call updateUi, which redraws every control from them alone. Done sends the settings behind a
 * loading dialog. changeGpsAlarmSettings then reports through onSuccess or onFailure, which find
 * that dialog by its tag and close it. Hours chosen in HourPickerDialog come back through
 * onHourPicked, routed by the dialog tag.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;
import com.cyvilio.native_tanktaler_android.core.gps_alarm.CoreModuleGpsAlarm;
import com.cyvilio.native_tanktaler_android.core.gps_alarm.GpsAlarmThingStatus;
import com.cyvilio.native_tanktaler_android.core.gps_alarm.GpsAlarmThingStatus.GpsAlarmState;
import com.cyvilio.native_tanktaler_android.databinding.ActivityGpsAlarmSettingsBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.ryd.utils.RydLog;
import com.cyvilio.ui_library.dialogs.RydDialogFragment;

public class GpsAlarmSettingsActivity extends TankTalerActivity
implements CoreModuleGpsAlarm.IChangeGpsSettingsListener,
HourPickerDialog.OnHourPickedListener
{
    /**
     * Kept as a field because updateUi, onDoneTapped and the callbacks use the views after
     * onCreate.
     */
    public ActivityGpsAlarmSettingsBinding binding;

    public String thingId = "";

    public boolean alarmEnabled = false;
    public boolean alwaysActive = false;

    /**
     * Whole hours; the picker offers 0 to 23, and when the status has no times they default to 22
     * and 6.
     */
    public int fromHour;
    public int untilHour;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityGpsAlarmSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The guard turns the programmatic setChecked in onCreate into a no-op, since alarmEnabled
        // already equals the new state then, and only real changes trigger a redraw.
        binding.switchTripAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked != alarmEnabled) {
                alarmEnabled = isChecked;

                updateUi(true);
            }
        });

        // alarmEnabled is not checked here because updateUi disables this button while the alarm
        // is off.
        binding.btnAlwaysActive.setOnClickListener(view -> {
            if (!alwaysActive) {
                alwaysActive = true;
                updateUi(true);
            }
        });
        binding.btnTimeSpan.setOnClickListener(view -> {
            if (alarmEnabled && alwaysActive) {
                alwaysActive = false;
                updateUi(true);
            }
        });
        // The hour pickers open only while the hour window is in use; the tag doubles as the
        // fragment tag and tells onHourPicked which field to set.
        binding.btnFromSpan.setOnClickListener(view -> {
                    if (!alwaysActive && alarmEnabled) {
                            HourPickerDialog.showDialog(getSupportFragmentManager(), "DIALOG_TAG_TRIP_ALARM_FROM", getString(R.string.GPS_ALARM_SETTINGS_from), fromHour);
                    }
        });
        binding.btnUntilSpan.setOnClickListener(view -> {
                    if (!alwaysActive && alarmEnabled) {
                        HourPickerDialog.showDialog(getSupportFragmentManager(), "DIALOG_TAG_TRIP_ALARM_UNTIL", getString(R.string.GPS_ALARM_SETTINGS_until), untilHour);
                    }
        });
        binding.btnDone.setOnClickListener(view -> onDoneTapped());

        // This local shadows the field, which gets the value only after the empty check.
        final String thingId = getIntent().getStringExtra("extraThingId");

        // The return is needed because finish() alone would let onCreate go on and read the status
        // with an empty id.
        if (StringUtils.isEmpty(thingId)) {
            RydLog.logError(this, "Could not get thing id. Aborted.");
            this.finish();
            return;
        }
        this.thingId = thingId;

        GpsAlarmThingStatus gpsAlarmThingStatus = Core.instance.gpsAlarm.getThingStatus(this.thingId);
        // active, active_timed and inactive_timed count as enabled; any other state leaves the
        // trip switch off.
        alarmEnabled = gpsAlarmThingStatus.state == GpsAlarmState.active || gpsAlarmThingStatus.state == GpsAlarmState.active_timed || gpsAlarmThingStatus.state ==  GpsAlarmState.inactive_timed;
        binding.switchTripAlarm.setChecked(alarmEnabled);

        // Only plain active means always active; the timed states select the hour window.
        alwaysActive = gpsAlarmThingStatus.state == GpsAlarmState.active;
        fromHour = gpsAlarmThingStatus.startTime != null ? gpsAlarmThingStatus.startTime.intValue() : 22;
        untilHour = gpsAlarmThingStatus.endTime != null ? gpsAlarmThingStatus.endTime.intValue() : 6;
        // The tow switch is also shown as on for not_setup.
        binding.switchTowAlarm.setChecked(gpsAlarmThingStatus.towState == GpsAlarmState.active || gpsAlarmThingStatus.towState == GpsAlarmState.active_timed || gpsAlarmThingStatus.towState == GpsAlarmState.inactive_timed || gpsAlarmThingStatus.towState == GpsAlarmState.not_setup);

        // The whole tow section is hidden when the status reports not_available.
        binding.containerTowAlarm.setVisibility(gpsAlarmThingStatus.towState == GpsAlarmState.not_available? View.GONE : View.VISIBLE);
    }

    @Override public final void onResume() {
        super.onResume();

        // First draw of the seeded state, done without animation.
        updateUi(false);
    }

    /**
     * Derives every control's look from alarmEnabled, alwaysActive and the two hours, so calling
     * it again with the same fields gives the same result.
     */
    public final void updateUi(boolean animate) {
        final float enabledAlpha = 1f;
        final float disabledAlpha = 0.4f;

        final int enabledColor = Color.WHITE;
        final int disabledColor = ContextCompat.getColor(this, R.color.accentColorDeactivated);

        // With the alarm off, both mode rows fade to 0.4 opacity and their buttons are disabled.
        float alpha = alarmEnabled ? enabledAlpha : disabledAlpha;

        binding.btnAlwaysActive.setEnabled(alarmEnabled);
        // Both radio buttons are unchecked while the alarm is off, whatever alwaysActive holds.
        binding.radioBtnAlwaysActive.setChecked(alarmEnabled && alwaysActive, animate);
        binding.radioBtnAlwaysActive.setAlpha(alpha);
        binding.btnTimeSpan.setEnabled(alarmEnabled);
        binding.radioBtnTimeSpan.setChecked(alarmEnabled && !alwaysActive, animate);
        binding.radioBtnTimeSpan.setAlpha(alpha);

        final int color = alarmEnabled ? enabledColor : disabledColor;
        for (TextView textView : new TextView[]{binding.lblAlwaysActive, binding.lblTimeSpan}) {
            textView.setTextColor(color);
            textView.setAlpha(alpha);
        }

        // Hour controls are live only for an enabled alarm with a window: enabled and not always
        // active gives white, tappable buttons; any other combination gives turquoise, disabled
        // ones.
        final boolean settingsEnabled = (alarmEnabled && !alwaysActive);

        final int timeSettingsColor = settingsEnabled ? enabledColor : disabledColor;
        final float timeSettingsAlpha = settingsEnabled ? enabledAlpha : disabledAlpha;
        for (TextView textView : new TextView[]{binding.lblEveryDayFrom, binding.lblEveryDayUntil, binding.lblEveryDayActive}) {
            textView.setTextColor(timeSettingsColor);
            textView.setAlpha(timeSettingsAlpha);
        }
        binding.btnFromSpan.setTextColor(ContextCompat.getColor(this, settingsEnabled ? android.R.color.white : R.color.darkTurquoise));
        binding.btnFromSpan.setEnabled(settingsEnabled);
        binding.btnFromSpan.setText(getString(R.string.GPS_ALARM_SETTINGS_lbl_hours, fromHour));
        // Same rule as the from button, written with the condition negated.
        binding.btnUntilSpan.setTextColor(ContextCompat.getColor(this, !settingsEnabled ? R.color.darkTurquoise: android.R.color.white));
        binding.btnUntilSpan.setEnabled(settingsEnabled);
        binding.btnUntilSpan.setText(getString(R.string.GPS_ALARM_SETTINGS_lbl_hours, untilHour));
    }

    /** Sends the trip alarm (always or in the hour window) and the tow alarm settings. */
    public final void onDoneTapped()
    {
        // The tag must match the one onSuccess and onFailure look up to dismiss this dialog.
        new RydLoadingDialogFragment().show(getSupportFragmentManager(), "DIALOG_TAG_CHANGING_SETTINGS");
        // The third argument is the inverse of alwaysActive, and both hours are sent even when the
        // alarm is always active.
        Core.instance.gpsAlarm.changeGpsAlarmSettings(thingId, binding.switchTripAlarm.isChecked(), !alwaysActive,
                fromHour, untilHour, binding.switchTowAlarm.isChecked(), this);
    }

    @Override
    public final void onSuccess()
    {
        // The tag lookup can return null, hence the check before dismissing.
        final DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_CHANGING_SETTINGS");
        if (dialog != null) {
            dialog.dismiss();
        }

        Toast.makeText(this, R.string.GPS_ALARM_SETTINGS_toast_settings_changed, Toast.LENGTH_LONG).show();
        // The screen closes only on success; on failure it stays open with the edited values.
        this.finish();
    }

    @Override
    public final void onFailure()
    {
        final DialogFragment dialog = (DialogFragment)getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_CHANGING_SETTINGS");
        if (dialog != null) {
            dialog.dismiss();
        }
        // Written fully qualified because the imported RydDialogFragment is a different class with
        // the same name.
        final com.cyvilio.ryd.ui_library.RydDialogFragment.Builder builder = new com.cyvilio.ryd.ui_library.RydDialogFragment.Builder();
        builder.setTitleResId(R.string.GPS_ALARM_SETTINGS_dialog_title_sending_failed);
        builder.setTextResId(R.string.GPS_ALARM_SETTINGS_dialog_message_sending_failed);
        builder.setButtonTextResId(R.string.GENERAL_btn_ok);
        builder.show(getSupportFragmentManager(), "DIALOG_TAG_CHANGING_SETTINGS_FAILED");
    }

    /**
     * The tag says which hour was picked; any other tag changes nothing.
     */
    @Override public final void onHourPicked(int hour, String tag) {
        if (tag.equals("DIALOG_TAG_TRIP_ALARM_FROM")) {
            fromHour = hour;
            updateUi(true);
        }
        if (tag.equals("DIALOG_TAG_TRIP_ALARM_UNTIL")) {
            untilHour = hour;
            updateUi(true);
        }
    }
}
