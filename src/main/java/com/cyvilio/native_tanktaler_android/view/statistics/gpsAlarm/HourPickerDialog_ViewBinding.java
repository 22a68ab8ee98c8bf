/*
 * Binds the hour picker dialog's NumberPicker and title to the dialog's fields and attaches the
 * confirm and cancel buttons. On confirm, the dialog reads a tag from its argument bundle under
 * "EXTRA_KEY_TAG". If a tag is present, the picked value goes with that tag to each of target.x0()
 * and target.y that implements OnHourPickedListener. Both buttons then call target.S1(false,
 * false).
 */
package com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class HourPickerDialog_ViewBinding implements Unbinder
{
  public HourPickerDialog target;

  public View    viewConfirm;
  public View    viewCancel;

  public HourPickerDialog_ViewBinding(final HourPickerDialog target, View source)
  {
    this.target = target;

    View view;
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'hourPicker'", NumberPicker.class);
    target.hourPickerTitle = Utils.findRequiredViewAsType(source, R.id.tv_hour_picker_title, "field 'hourPickerTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.button_picker_confirm, "method 'onConfirmTapped'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // If there are no arguments or no tag, no listener is notified, and confirm behaves the
        // same as cancel.
        final Bundle arguments = target.j;
        final String tag;
        if (arguments != null)
          tag = arguments.getString("EXTRA_KEY_TAG");
        else
          tag = null;

        // notify both the hosting activity and the owning fragment, whichever listens
        if (tag != null)
        {
          // The value is read straight from the NumberPicker when confirm is tapped.
          if (target.x0() instanceof HourPickerDialog.OnHourPickedListener)
          {
            ((HourPickerDialog.OnHourPickedListener) target.x0()).onHourPicked(target.hourPicker.getValue(), tag);
          }
          // If both x0() and this fragment implement the listener, each receives the same hour and
          // tag, so onHourPicked runs twice.
          final Fragment owner = target.y;
          if (owner instanceof HourPickerDialog.OnHourPickedListener)
          {
            ((HourPickerDialog.OnHourPickedListener) owner).onHourPicked(target.hourPicker.getValue(), tag);
          }
        }
        // Runs whether or not any listener was found.
        target.S1(false, false);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_picker_cancel, "method 'onCancelTapped'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.S1(false, false);
      }
    });
  }

  @Override
  public void unbind()
  {
    // A second unbind throws, because target was nulled on the first call.
    HourPickerDialog target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.hourPicker = null;
    target.hourPickerTitle = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
