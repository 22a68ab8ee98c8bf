/*
 * Wires the date row of a date filter so each debounced tap switches the filter's date panel
 * between visible and gone; unbind removes that handler and throws if called a second time.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.date;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class FilterDate_ViewBinding implements Unbinder {
  public FilterDate target;

  public View toggleView;

  public FilterDate_ViewBinding(final FilterDate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date_view, "method 'onClick'");
    toggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Toggles the date panel
        if (target.datePanel.getVisibility() == View.VISIBLE) {
          target.datePanel.setVisibility(View.GONE);
        } else {
          target.datePanel.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @Override
  public void unbind() {
    FilterDate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    toggleView.setOnClickListener(null);
    toggleView = null;
  }
}
