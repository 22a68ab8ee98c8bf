/*
 * Wires three warning filter choices, all, battery and DTC, so each tap reports its sub filter
 * type to every listener in the panel's listener set. The set is read at tap time, so changes made
 * to it after binding still apply. unbind removes the three click handlers and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.warnings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

import java.util.Set;

public class FilterWarningsPanel_ViewBinding implements Unbinder {
  public FilterWarningsPanel target;

  public View allView;

  public View batteryView;

  public View dtcView;

  public FilterWarningsPanel_ViewBinding(final FilterWarningsPanel target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.filter_warnings_selection_1, "method 'onClickAll'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A null set means nobody is subscribed and the tap is ignored; an empty set has the same
        // effect because nothing is iterated.
        Set<FilterWarningsPanel.OnSelectListener> listeners = target.listeners;
        if (listeners != null) {
          for (FilterWarningsPanel.OnSelectListener listener : listeners) {
            // Listeners are called in the set's iteration order, which depends on the set's
            // implementation.
            listener.onSubFilterSelected(FilterWarningsPanel.WarningSubFilterType.All);
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_warnings_selection_2, "method 'onClickBattery'");
    batteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Set<FilterWarningsPanel.OnSelectListener> listeners = target.listeners;
        if (listeners != null) {
          for (FilterWarningsPanel.OnSelectListener listener : listeners) {
            listener.onSubFilterSelected(FilterWarningsPanel.WarningSubFilterType.Battery);
          }
        }
      }
    });
    // Selections 1 to 3 in the layout map to All, Battery and Dtc, in that order.
    view = Utils.findRequiredView(source, R.id.filter_warnings_selection_3, "method 'onClickDtc'");
    dtcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Set<FilterWarningsPanel.OnSelectListener> listeners = target.listeners;
        if (listeners != null) {
          for (FilterWarningsPanel.OnSelectListener listener : listeners) {
            listener.onSubFilterSelected(FilterWarningsPanel.WarningSubFilterType.Dtc);
          }
        }
      }
    });
  }

  @Override
  public void unbind() {
    FilterWarningsPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only click handlers are cleared here, because this binding stores no fields on the panel.
    allView.setOnClickListener(null);
    allView = null;
    batteryView.setOnClickListener(null);
    batteryView = null;
    dtcView.setOnClickListener(null);
    dtcView = null;
  }
}
