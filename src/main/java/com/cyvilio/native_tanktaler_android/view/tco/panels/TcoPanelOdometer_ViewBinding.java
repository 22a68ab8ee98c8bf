/*
 * Wires a TcoPanelOdometer to its layout with ButterKnife. It fills the panel's odometerView, and
 * a tap on the sum row moves the session's interaction focus to the odometer. The binding keeps
 * the tapped view in sumView so unbind can still detach the listener after it has cleared the
 * panel field.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;

public class TcoPanelOdometer_ViewBinding implements Unbinder {
  public TcoPanelOdometer target;

  public View sumView;

  public TcoPanelOdometer_ViewBinding(final TcoPanelOdometer target, View source) {
    this.target = target;

    target.odometerView = Utils.findRequiredViewAsType(source, R.id.tco_odometer, "field 'odometerView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tco_odometer_sum, "method 'onSumTapped'");
    sumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TcoSessionInteraction interaction = target.session.interaction;
        TcoSessionInteraction.InteractionFocus odometer = TcoSessionInteraction.InteractionFocus.odometer;
        // Focus is stored and announced only when it really changes, so a second tap while the
        // odometer already has focus makes no onChanged call.
        if (interaction.focus != odometer) {
          interaction.focus = odometer;
          interaction.listener.onChanged();
        }
      }
    });
  }

  @Override
  public void unbind() {
    TcoPanelOdometer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.odometerView = null;

    sumView.setOnClickListener(null);
    sumView = null;
  }
}
