/*
 * Connects a TcoPanelToppedUp to its layout by binding the required tco_tank_full_switch as a
 * SlidingSwitch into the panel's tankFullSwitch field. unbind nulls that field and throws if it is
 * called a second time.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.SlidingSwitch;

public class TcoPanelToppedUp_ViewBinding implements Unbinder {
  public TcoPanelToppedUp target;

  public TcoPanelToppedUp_ViewBinding(TcoPanelToppedUp target, View source) {
    this.target = target;

    target.tankFullSwitch = Utils.findRequiredViewAsType(source, R.id.tco_tank_full_switch, "field 'tankFullSwitch'", SlidingSwitch.class);
  }

  @Override
  public void unbind() {
    TcoPanelToppedUp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tankFullSwitch = null;
  }
}
