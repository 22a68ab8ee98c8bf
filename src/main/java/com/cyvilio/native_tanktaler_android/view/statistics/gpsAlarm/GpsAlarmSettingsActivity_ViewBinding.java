/*
 * Binds the GPS alarm settings screen's views to the activity's fields and attaches their
 * listeners. Each view with a listener is also kept in a field here, so unbind can detach it
 * later. The trip switch and the two option containers change the activity's tripAlarmActive or
 * alwaysActive flag and then call updateViews(true). The start and end buttons open an
 * HourPickerDialog with its own tag and the current hour. The done button shows a loading dialog,
 * builds a settings-change process from the activity's state, and posts a push-control request to
 * the core request scheduler's handler.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.gps_alarm.CoreModuleGpsAlarm;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.model.Notifications;
import com.cyvilio.native_tanktaler_android.core.requests.SendPushControlSettingsRequest;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;
import com.cyvilio.native_tanktaler_android.view.util.views.TankTalerSwitch;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;

public class GpsAlarmSettingsActivity_ViewBinding implements Unbinder
{
  /**
   * Non-null while the bindings are active; unbind nulls it, so a second unbind call fails instead
   * of touching cleared views.
   */
  public GpsAlarmSettingsActivity target;

  /**
   * These hold the same views as the activity fields, because unbind nulls those fields first and
   * still needs the views to remove the listeners.
   */
  public View    viewTripAlarmActiveSwitch;
  public View    viewAlwaysActiveContainer;
  public View    viewTimeSpanContainer;
  public View    viewFromSpan;
  public View    viewUntilSpan;
  public View    viewDone;

  public GpsAlarmSettingsActivity_ViewBinding(final GpsAlarmSettingsActivity target, View source)
  {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // goes into that error message, so the constructor needs the fully inflated layout.
    view = Utils.findRequiredView(source, R.id.sw_trip_alarm_active, "field 'tripAlarmActiveSwitch' and method 'onTripActivatedCheckedChanged'");
    target.tripAlarmActiveSwitch = Utils.castView(view, R.id.sw_trip_alarm_active, "field 'tripAlarmActiveSwitch'", TankTalerSwitch.class);
    viewTripAlarmActiveSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b)
      {
        // The boolean argument is ignored; the switch is read directly, and it already holds the
        // new checked state when the listener fires.
        target.tripAlarmActive = target.tripAlarmActiveSwitch.isChecked();
        target.updateViews(true);
      }
    });
    // This container and the time-span container below work as a radio pair: a tap here sets
    // alwaysActive to true and the other sets it to false, so tapping an already chosen option
    // just redraws.
    view = Utils.findRequiredView(source, R.id.custom_layout_alarm_always_active, "field 'alwaysActiveContainer' and method 'onAlwaysActiveTapped'");
    target.alwaysActiveContainer = view;
    viewAlwaysActiveContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.alwaysActive = true;
        target.updateViews(true);
      }
    });
    // The radio buttons get no listener of their own here; alwaysActive changes only through the
    // container taps.
    target.radioAlwaysActive = Utils.findRequiredViewAsType(source, R.id.rb_gps_alarm_always_active, "field 'radioAlwaysActive'", TTRadioButton.class);

    view = Utils.findRequiredView(source, R.id.custom_layout_alarm_timespan, "field 'timeSpanContainer' and method 'onTimeSpanTapped'");
    target.timeSpanContainer = view;
    viewTimeSpanContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.alwaysActive = false;
        target.updateViews(true);
      }
    });
    target.radioTimeSpan = Utils.findRequiredViewAsType(source, R.id.rb_gps_alarm_time_span, "field 'radioTimeSpan'", TTRadioButton.class);
    target.alwaysActiveLabel = Utils.findRequiredViewAsType(source, R.id.tv_alarm_always_active, "field 'alwaysActiveLabel'", TextView.class);
    target.timeSpanLabel = Utils.findRequiredViewAsType(source, R.id.tv_alarm_timespan, "field 'timeSpanLabel'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.tv_text_active_gps_alarm_from, "field 'from'", TextView.class);
    target.until = Utils.findRequiredViewAsType(source, R.id.tv_text_active_gps_alarm_until, "field 'until'", TextView.class);
    target.active = Utils.findRequiredViewAsType(source, R.id.tv_text_active, "field 'active'", TextView.class);

    view = Utils.findRequiredView(source, R.id.button_timespan_gps_alarm_from, "field 'btnFromSpan' and method 'onTripAlarmStartTimeTapped'");
    target.btnFromSpan = Utils.castView(view, R.id.button_timespan_gps_alarm_from, "field 'btnFromSpan'", TextView.class);
    viewFromSpan = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // The tag string is how the picked hour is later matched to the start or end time, because
        // both buttons open the same dialog class; fromHour is passed as the current value.
        HourPickerDialog.showPicker(target.w0(), "DIALOG_TAG_TRIP_ALARM_FROM",
                target.getString(R.string.GPS_ALARM_SETTINGS_dialog_title_trip_alarm_start), target.fromHour);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_timespan_gps_alarm_until, "field 'btnUntilSpan' and method 'onTripAlarmEndTimeTapped'");
    target.btnUntilSpan = Utils.castView(view, R.id.button_timespan_gps_alarm_until, "field 'btnUntilSpan'", TextView.class);
    viewUntilSpan = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // Same as the start picker, but it uses the end tag and untilHour.
        HourPickerDialog.showPicker(target.w0(), "DIALOG_TAG_TRIP_ALARM_UNTIL",
                target.getString(R.string.GPS_ALARM_SETTINGS_dialog_title_trip_alarm_end), target.untilHour);
      }
    });
    target.towAlarmContainer = Utils.findRequiredView(source, R.id.l_alarm_towing, "field 'towAlarmContainer'");
    target.towAlarmActiveSwitch = Utils.findRequiredViewAsType(source, R.id.sw_active_tow_alarm, "field 'towAlarmActiveSwitch'", TankTalerSwitch.class);
    view = Utils.findRequiredView(source, R.id.button_gps_alarm_done, "method 'onDoneTapped'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // The loading dialog is shown before the request is queued and is not closed in this
        // listener.
        new RydLoadingDialogFragment().Y1(target.w0(), "DIALOG_TAG_CHANGING_SETTINGS");
        final CoreModuleGpsAlarm gpsAlarm = Core.instance.gpsAlarm;
        // Created with gpsAlarm.new, so the process belongs to that module instance.
        // timeSpanActive is the inverse of alwaysActive, and the activity is passed as the last
        // argument.
        final CoreModuleGpsAlarm.ChangeGpsAlarmSettingsProcess process = gpsAlarm.new ChangeGpsAlarmSettingsProcess(
                target.thingId,
                target.tripAlarmActiveSwitch.isChecked(),
                !target.alwaysActive,
                target.fromHour,
                target.untilHour,
                target.towAlarmActiveSwitch.isChecked(),
                target);
        final Core core = gpsAlarm.core;

        // hours are only sent when the alarm is restricted to a time span
        final SendPushControlSettingsRequest request = new SendPushControlSettingsRequest(
                process.thingId,
                Notifications.PushControlType.NOTIFY_TRIP_START,
                process.tripAlarmActive,
                process.timeSpanActive ? process.fromHour : -1,
                process.timeSpanActive ? process.untilHour : -1,
                process);
        // The request is not run here: it is wrapped in a CancelAndScheduleRequest with null as
        // its second argument and posted to the scheduler's handler, so it runs later on that
        // handler's thread, with the process given to the request.
        final CoreRequestScheduler scheduler = core.requestScheduler;
        scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
      }
    });
  }

  @Override
  public void unbind()
  {
    // The local copy lets target be nulled at once, and the fields are then cleared through the
    // copy.
    GpsAlarmSettingsActivity target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tripAlarmActiveSwitch = null;
    target.alwaysActiveContainer = null;
    target.radioAlwaysActive = null;
    target.timeSpanContainer = null;
    target.radioTimeSpan = null;
    target.alwaysActiveLabel = null;
    target.timeSpanLabel = null;
    target.from = null;
    target.until = null;
    target.active = null;
    target.btnFromSpan = null;
    target.btnUntilSpan = null;
    target.towAlarmContainer = null;
    target.towAlarmActiveSwitch = null;

    ((CompoundButton) viewTripAlarmActiveSwitch).setOnCheckedChangeListener(null);
    // The cast is needed because the stored field is a plain View; each listener is removed before
    // its reference is dropped.
    viewTripAlarmActiveSwitch = null;
    viewAlwaysActiveContainer.setOnClickListener(null);
    viewAlwaysActiveContainer = null;
    viewTimeSpanContainer.setOnClickListener(null);
    viewTimeSpanContainer = null;
    viewFromSpan.setOnClickListener(null);
    viewFromSpan = null;
    viewUntilSpan.setOnClickListener(null);
    viewUntilSpan = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
