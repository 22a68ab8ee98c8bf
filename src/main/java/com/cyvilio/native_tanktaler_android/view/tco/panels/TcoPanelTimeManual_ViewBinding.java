/*
 * Binds a TcoPanelTimeManual to its date-time text view and two buttons that change session state.
 * One button sets the session data's time source back to event and notifies the data listener. The
 * other gives the interaction focus to time, and unbind detaches both listeners through the views
 * kept in this binding.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;

public class TcoPanelTimeManual_ViewBinding implements Unbinder {
  public TcoPanelTimeManual target;

  public View tripEndInputView;

  public View manualTimeView;

  public TcoPanelTimeManual_ViewBinding(final TcoPanelTimeManual target, View source) {
    this.target = target;

    target.dateTimeView = Utils.findRequiredViewAsType(source, R.id.tco_datetime, "field 'dateTimeView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tco_to_trip_end_input, "method 'onBtnToTripEndInputTapped'");
    tripEndInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TcoSessionData data = target.session.data;
        // Unlike the focus change below, this notifies even when the time source is already event.
        data.timeSource = TcoSessionData.TimeSource.event;
        data.listener.onChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.tco_btn_manual_time, "method 'onEnterManualTimeTapped'");
    manualTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TcoSessionInteraction interaction = target.session.interaction;
        TcoSessionInteraction.InteractionFocus time = TcoSessionInteraction.InteractionFocus.time;
        // Focus is changed and announced only when it differs, so repeated taps cause at most one
        // onChanged.
        if (interaction.focus != time) {
          interaction.focus = time;
          interaction.listener.onChanged();
        }
      }
    });
  }

  @Override
  public void unbind() {
    TcoPanelTimeManual target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTimeView = null;

    tripEndInputView.setOnClickListener(null);
    tripEndInputView = null;
    manualTimeView.setOnClickListener(null);
    manualTimeView = null;
  }
}
