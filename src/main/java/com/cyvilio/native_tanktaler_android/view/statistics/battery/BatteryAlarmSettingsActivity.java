/*
 * Lets the user turn a car thing's BATTERY_LOW push control on or off, and sends a change request
 * only when the switch ends up different from how it started. onCreate binds the views and reads
 * the thing id from the "extraThingId" intent extra. It then looks up the CarThing in Core's
 * settings registry and seeds both the switch and initialEnabled from the matching push control.
 * onDoneTapped either just finishes, or shows a loading dialog tagged
 * "DIALOG_TAG_CHANGING_SETTINGS" and starts a ChangePushSettingsTask with this activity as
 * listener. Both listener callbacks find that dialog by its tag and dismiss it. On success they
 * toast and finish; on failure they show a dialog and keep the activity open.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.battery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;
import com.cyvilio.native_tanktaler_android.core.CoreModuleSettings;
import com.cyvilio.native_tanktaler_android.core.model.Notifications;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.util.views.TankTalerSwitch;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;
import com.cyvilio.ui_library.dialogs.RydDialogFragment;

public class BatteryAlarmSettingsActivity extends TankTalerActivity implements CoreModuleSettings.IChangeSettingsListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Set from the intent in onCreate before anything else can use it, and passed to the change
     * task in onDoneTapped.
     */
    public String thingId    = "" ;
    /**
     * The switch state shown at start; onDoneTapped compares the current switch state against it
     * to decide whether a request is needed.
     */
    public boolean initialEnabled = false;

    public TankTalerSwitch batteryAlarmSwitch;

    // ==================================================
    // Lifecycle
    // ==================================================

    @Override // TankTalerActivity
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LayoutInflater layoutInflater = this.getLayoutInflater();
        // Inflated without a parent so the root can be set directly as content view, where it is
        // cast to LinearLayout.
        final View view = layoutInflater.inflate(R.layout.activity_battery_alarm_settings, null, false);

        // Bind the views, remembering which one is missing
        int missingId = R.id.battery_alarm_btn_done;
        // Each found view moves missingId on to the next lookup, so when one fails, missingId
        // names the first absent view for the exception below.
        final RippleView btnDone = ViewBindings.findChildViewById(view, R.id.battery_alarm_btn_done);
        if (btnDone != null) {
            missingId = R.id.batteryAlarm_explanation;
            final TextView explanation = ViewBindings.findChildViewById(view, R.id.batteryAlarm_explanation);
            if (explanation != null) {
                missingId = R.id.batteryAlarm_title;
                final TextView title = ViewBindings.findChildViewById(view, R.id.batteryAlarm_title);
                if (title != null) {
                    missingId = R.id.switch_battery_alarm;
                    final TankTalerSwitch alarmSwitch = ViewBindings.findChildViewById(view, R.id.switch_battery_alarm);
                    if (alarmSwitch != null) {
                        // The content view is set only after all four views were found, so a
                        // layout lacking one throws before anything is shown.
                        this.setContentView((LinearLayout) view);
                        this.batteryAlarmSwitch = alarmSwitch;

                        btnDone.setOnClickListener(v -> onDoneTapped());

                        // Try to get thing id
                        final String id = this.getIntent().getStringExtra("extraThingId");
                        // A missing or empty extra logs and finishes; the return is needed because
                        // finish() does not stop the rest of onCreate from running.
                        if (StringUtils.isEmpty(id)) {
                            RydLog.logError(this, "Could not get thing id. Aborted.");
                            this.finish();
                            return;
                        }
                        this.thingId = id;

                        // Try to get current setting
                        boolean enabled = false;
                        final CoreModuleSettings settings = Core.instance.settings;
                        // A null thing, null notification settings or null control array all leave
                        // enabled false, so the switch then starts off.
                        final CarThing thing = settings.registry.getCarThing(id);
                        if (thing != null) {
                            final Notifications notificationsSettings = thing.getNotificationsSettings();
                            if (notificationsSettings != null) {
                                final Notifications.PushControl[] pushControls = notificationsSettings.getPushControls();
                                if (pushControls != null) {
                                    boolean found = false;
                                    // Only the first BATTERY_LOW control counts; the break skips
                                    // any later ones of the same type.
                                    for (final Notifications.PushControl control : pushControls) {
                                        if (control.getType() == Notifications.PushControlType.BATTERY_LOW) {
                                            enabled = control.isEnabled();
                                            found = true;
                                            break;
                                        }
                                    }
                                    // The warning fires only when a control array exists but holds
                                    // no BATTERY_LOW entry; a missing thing or missing settings
                                    // log nothing.
                                    if (!found) {
                                        RydLog.logWarning(settings, "No battery alarm settings found for thing: " + id);
                                    }
                                }
                            }
                        }

                        // initialEnabled and the switch get the same value, so an untouched switch
                        // makes onDoneTapped just close.
                        this.initialEnabled = enabled;
                        this.batteryAlarmSwitch.setChecked(enabled);
                        return;
                    }
                }
            }
        }

        // Reached only when a lookup failed; getResourceName turns the remembered id into a
        // readable name for the message.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** Sends the switch's state when it differs from the one shown at start; else just closes. */
    public void onDoneTapped() {
        if (this.initialEnabled == this.batteryAlarmSwitch.isChecked()) {
            this.finish();
            return;
        }
        // The tag must match the one both callbacks use with findFragmentByTag, or the loading
        // dialog would stay on screen.
        new RydLoadingDialogFragment().show(this.getSupportFragmentManager(), "DIALOG_TAG_CHANGING_SETTINGS");
        // The task is an inner class of the settings module; passing this activity as listener
        // routes the result to onSettingsChanged or onSettingsChangeFailed.
        Core.instance.settings.new ChangePushSettingsTask(this.thingId, this.batteryAlarmSwitch.isChecked(),
                Notifications.PushControlType.BATTERY_LOW, this).send();
    }

    // ==================================================
    // Callback handlers
    // ==================================================

    @Override // CoreModuleSettings.IChangeSettingsListener
    public void onSettingsChanged() {
        // Dismiss settings dialog
        final DialogFragment dialogFragment = (DialogFragment) this.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_CHANGING_SETTINGS");
        // findFragmentByTag returns null when no fragment with that tag is attached, in which case
        // there is nothing to dismiss.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        final Toast toast = Toast.makeText(this, R.string.GPS_ALARM_SETTINGS_toast_settings_changed, Toast.LENGTH_LONG);
        toast.show();

        // Only success closes the screen; on failure initialEnabled is unchanged, so tapping Done
        // again sends the same request once more.
        this.finish();
    }

    @Override // CoreModuleSettings.IChangeSettingsListener
    public void onSettingsChangeFailed() {
        // Dismiss settings dialog
        final DialogFragment dialogFragment = (DialogFragment) this.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_CHANGING_SETTINGS");
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        // Notify user about failed request
        final com.cyvilio.ryd.ui_library.RydDialogFragment.Builder builder = new com.cyvilio.ryd.ui_library.RydDialogFragment.Builder();
        builder.setTitleResId(R.string.GPS_ALARM_SETTINGS_dialog_title_sending_failed);
        builder.setTextResId(R.string.GPS_ALARM_SETTINGS_dialog_message_sending_failed);
        builder.setButtonTextResId(R.string.GENERAL_btn_ok);
        builder.show(this.getSupportFragmentManager(), "DIALOG_TAG_CHANGING_SETTINGS_FAILED");
    }

}
