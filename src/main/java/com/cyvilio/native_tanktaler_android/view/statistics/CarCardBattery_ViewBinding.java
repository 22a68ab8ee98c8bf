/*
 * Connects CarCardBattery's view fields and its settings tap handler to views found in a source
 * hierarchy, and undoes this in unbind. The constructor looks up each required id and keeps the
 * settings view so its listener can be removed later. unbind clears this class's references before
 * the base bindings and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class CarCardBattery_ViewBinding extends ACarCard_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind, where it also serves as the guard against a
   * second unbind.
   */
  public CarCardBattery target;

  public View changeSettingsView;

  public CarCardBattery_ViewBinding(final CarCardBattery target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field in
    // that error.
    target.contentRoot = Utils.findRequiredView(source, R.id.cardContentRoot, "field 'contentRoot'");
    target.batteryImageView = Utils.findRequiredViewAsType(source, R.id.batteryImageView, "field 'batteryImageView'", ImageView.class);
    target.batteryStatusView = Utils.findRequiredViewAsType(source, R.id.batteryStatusView, "field 'batteryStatusView'", TextView.class);
    target.batteryVoltageView = Utils.findRequiredViewAsType(source, R.id.batteryVoltageView, "field 'batteryVoltageView'", TextView.class);
    target.lastMeasurementFooter = Utils.findRequiredViewAsType(source, R.id.lastMeasurementFooter, "field 'lastMeasurementFooter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changeSettingsView, "method 'onChangeSettingsTapped'");
    this.changeSettingsView = view;
    // The debouncing listener drops taps that follow another too closely, so one quick double tap
    // opens the settings screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onChangeSettingsTapped();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of clearing already-cleared fields again.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    final CarCardBattery target = this.target;
    this.target = null;

    target.contentRoot = null;
    target.batteryImageView = null;
    target.batteryStatusView = null;
    target.batteryVoltageView = null;
    target.lastMeasurementFooter = null;

    this.changeSettingsView.setOnClickListener(null);
    this.changeSettingsView = null;

    // The base bindings are cleared after this class's own fields.
    super.unbind();
  }
}
