/*
 * Binds a TcoPanelTimeFromEvent to a label shown when no trip end is chosen, to address and time
 * text views, and to two buttons. One button switches the session data's time source to manual and
 * notifies its listener. The other opens EventPickerActivity with an event filter built from the
 * session's event scope and narrowed by cost type.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.view.events.EventPickerActivity;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;

public class TcoPanelTimeFromEvent_ViewBinding implements Unbinder {
  public TcoPanelTimeFromEvent target;

  public View manualInputView;

  public View tripEndView;

  public TcoPanelTimeFromEvent_ViewBinding(final TcoPanelTimeFromEvent target, View source) {
    this.target = target;

    target.noTripEndChosenLabel = Utils.findRequiredView(source, R.id.tco_no_trip_end_chosen, "field 'noTripEndChosenLabel'");
    target.addressView = Utils.findRequiredViewAsType(source, R.id.tco_address, "field 'addressView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tco_time, "field 'timeView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tco_to_manual_input, "method 'onBtnToManualInputTapped'");
    manualInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // timeSource is written and the listener is notified even if the source was already
        // manual, so listeners run on every tap.
        TcoSessionData data = target.session.data;
        data.timeSource = TcoSessionData.TimeSource.manual;
        data.listener.onChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.tco_choose_trip_end, "method 'onChooseTripEndTapped'");
    tripEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The filter starts from the session's eventScope. Fuel-up costs narrow it to
        // top_up_reminder and parking costs to trip, while any other cost type keeps the filter
        // unnarrowed.
        EventFilter filter = EventFilter.factory.create(target.session.data.eventScope);
        EventAspectCost.CostType costType = target.session.data.costType;
        if (costType == EventAspectCost.CostType.fuel_up) {
          filter = filter.withTypeFilter(TypeFilter.top_up_reminder);
        } else if (costType == EventAspectCost.CostType.parking) {
          filter = filter.withTypeFilter(TypeFilter.trip);
        }
        // The cast requires the panel's context to be an Activity; any other context type throws
        // ClassCastException here.
        EventPickerActivity.startForResult((Activity) target.getContext(), filter, 383);
      }
    });
  }

  @Override
  public void unbind() {
    TcoPanelTimeFromEvent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noTripEndChosenLabel = null;
    target.addressView = null;
    target.timeView = null;

    manualInputView.setOnClickListener(null);
    manualInputView = null;
    tripEndView.setOnClickListener(null);
    tripEndView = null;
  }
}
