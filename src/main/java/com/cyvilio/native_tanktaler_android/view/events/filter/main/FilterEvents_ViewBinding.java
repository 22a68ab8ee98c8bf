/*
 * Binds the events filter bar. A tap on the main container shows the main filter panel. A tap on
 * the sub container shows the panel that matches the filter's type. Icons and texts for both are
 * looked up and stored on the filter. filterType is read when the tap happens, so its value at
 * that moment picks the panel. unbind nulls the stored views and removes both click handlers.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsPanel;
import com.cyvilio.ryd.utils.RydLog;

public class FilterEvents_ViewBinding implements Unbinder {
  public FilterEvents target;

  public View mainFilterView;

  public View subFilterView;

  public FilterEvents_ViewBinding(final FilterEvents target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_filter_container, "field 'mainFilterContainer' and method 'onMainFilterClick'");
    target.mainFilterContainer = view;
    mainFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Taps only ever show the main panel; nothing in this handler hides it again.
        target.mainFilterPanel.setVisibility(View.VISIBLE);
      }
    });
    target.mainFilterImageView = Utils.findRequiredViewAsType(source, R.id.main_filter_icon, "field 'mainFilterImageView'", ImageView.class);
    target.mainFilterText = Utils.findRequiredViewAsType(source, R.id.main_filter_text, "field 'mainFilterText'", TextView.class);
    target.subFilterText = Utils.findRequiredViewAsType(source, R.id.sub_filter_text, "field 'subFilterText'", TextView.class);
    target.subFilterIcon = Utils.findRequiredViewAsType(source, R.id.sub_filter_icon, "field 'subFilterIcon'", ImageView.class);
    // The indicator must exist in the layout but is not kept, so a layout without it fails here at
    // construction.
    Utils.findRequiredView(source, R.id.sub_filter_indicator, "field 'subFilterIndicator'");
    view = Utils.findRequiredView(source, R.id.sub_filter_container, "field 'subFilterContainer' and method 'onSubFilterClick'");
    target.subFilterContainer = view;
    subFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Shows the sub filter panel that belongs to the current filter type
        switch (target.filterType) {
          // Types 0 and 4 have no sub panel, so a tap does nothing. For example, filterType 1
          // shows tripsPanel unless it is disabled. Any value outside 0 to 4 only logs a warning.
          case 0:
          case 4:
            break;
          case 1:
            FilterTripsPanel tripsPanel = target.tripsPanel;
            // A disabled trips panel stays hidden and the tap is ignored without any message.
            if (!tripsPanel.disabled) {
              tripsPanel.setVisibility(View.VISIBLE);
            }
            break;
          case 2:
            target.subFilterPanelForType2.setVisibility(View.VISIBLE);
            break;
          case 3:
            target.subFilterPanelForType3.setVisibility(View.VISIBLE);
            break;
          default:
            RydLog.logWarning(target, "UNKNOWN Filter type");
            break;
        }
      }
    });
  }

  @Override
  public void unbind() {
    FilterEvents target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFilterContainer = null;
    target.mainFilterImageView = null;
    target.mainFilterText = null;
    target.subFilterText = null;
    target.subFilterIcon = null;
    target.subFilterContainer = null;

    mainFilterView.setOnClickListener(null);
    mainFilterView = null;
    subFilterView.setOnClickListener(null);
    subFilterView = null;
  }
}
