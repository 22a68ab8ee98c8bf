/*
 * Wires the battery alarm activity's switch and done button, and turns a done tap into either
 * closing the screen or a push-settings change. The click handler compares the switch with
 * target.initialEnabled. When they differ, it shows a loading dialog, builds a
 * ChangePushSettingsTask for the BATTERY_LOW push type and wraps it in a
 * SendPushControlSettingsRequest for the core request scheduler. unbind drops the field and
 * listener references and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.battery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleSettings;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.model.Notifications;
import com.cyvilio.native_tanktaler_android.core.requests.SendPushControlSettingsRequest;
import com.cyvilio.native_tanktaler_android.view.util.views.TankTalerSwitch;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;

public class BatteryAlarmSettingsActivity_ViewBinding implements Unbinder {
  public BatteryAlarmSettingsActivity target;

  public View doneButton;

  public BatteryAlarmSettingsActivity_ViewBinding(final BatteryAlarmSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.batteryAlarmSwitch = Utils.findRequiredViewAsType(source, 2131363489, "field 'batteryAlarmSwitch'", TankTalerSwitch.class);
    view = Utils.findRequiredView(source, 2131361962, "method 'onDoneTapped'");
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only send a request when the switch differs from the initial state
        if (target.initialEnabled == target.batteryAlarmSwitch.isChecked()) {
          target.finish();
        } else {
          // The dialog is shown before the request is queued and is not dismissed here, so the
          // screen stays covered until something else closes it or finishes the activity.
          new RydLoadingDialogFragment().show(target.getSupportFragmentManager(), "DIALOG_TAG_CHANGING_SETTINGS");
          CoreModuleSettings settings = Core.instance.settings;
          String thingId = target.thingId;
          boolean checked = target.batteryAlarmSwitch.isChecked();
          CoreModuleSettings.ChangePushSettingsTask task = settings.new ChangePushSettingsTask(thingId, checked,
              Notifications.PushControlType.BATTERY_LOW, target);
          Core core = settings.core;
          // Id, type and enabled flag are read back from the task, so request and task always
          // agree; the task itself is passed in as the last argument too.
          SendPushControlSettingsRequest request = new SendPushControlSettingsRequest(task.thingId, task.type,
              task.enabled, -1, -1, task);
          CoreRequestScheduler scheduler = core.requestScheduler;
          // The scheduling step is posted to the scheduler's handler rather than run inline inside
          // the click.
          scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
        }
      }
    });
  }

  @Override
  public void unbind() {
    BatteryAlarmSettingsActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batteryAlarmSwitch = null;

    // Clearing the listener drops the anonymous click handler, which captures target, from the
    // done button.
    doneButton.setOnClickListener(null);
    doneButton = null;
  }
}
