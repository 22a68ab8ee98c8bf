/*
 * Binds the trip page's loading, message, chart, segment-info, speed, duration and distance views,
 * and attaches a tap handler to the edit-trip button. The handler reads the page's bound event
 * when it fires, not when it is built, so data bound later is still seen. Unbind nulls the fields,
 * detaches the listener and drops the button reference, which is why that view is stored on the
 * binding.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.view.tax_book.TaxBookCategorizationActivity;
import com.cyvilio.ryd.common.ui.charts.LineChartView;
import com.cyvilio.ryd.utils.RydLog;

public class EventDetailsTripPage_ViewBinding implements Unbinder {
  public EventDetailsTripPage target;

  /**
   * The page has no field for this button, so the binding keeps it only to remove the click
   * listener in unbind.
   */
  public View viewEditTripButton;

  public EventDetailsTripPage_ViewBinding(final EventDetailsTripPage target, View source) {
    this.target = target;

    View view;
    target.loading = Utils.findRequiredView(source, 2131362270, "field 'loading'");
    target.badTripMessageView = Utils.findRequiredViewAsType(source, 2131362715, "field 'badTripMessageView'", TextView.class);
    target.containerChart = Utils.findRequiredView(source, 2131362239, "field 'containerChart'");
    target.containerSegmentInfo = Utils.findRequiredView(source, 2131362297, "field 'containerSegmentInfo'");
    target.chart = Utils.findRequiredViewAsType(source, 2131362193, "field 'chart'", LineChartView.class);
    target.centerSpeed = Utils.findRequiredViewAsType(source, 2131362725, "field 'centerSpeed'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, 2131363593, "field 'duration'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, 2131363592, "field 'distance'", TextView.class);
    // This view is found only to receive the click handler and is not assigned to any field of the
    // page.
    view = Utils.findRequiredView(source, 2131362041, "method 'onEditTripButtonTapped'");
    viewEditTripButton = view;
    // DebouncingOnClickListener filters taps in quick succession, so a double tap does not start
    // the categorization screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        EventDetailsTripPage page = target;
        // With no event bound there is no id to hand to the categorization screen, so the tap is
        // logged and ignored.
        if (page.pageData.event == null) {
          RydLog.logError("Can not show edit trip screen: No data bound. Fallback: Do nothing.");
        } else {
          page.getContext()
              .startActivity(TaxBookCategorizationActivity.createIntent(page.getContext(), page.pageData.event.getId(), null));
        }
      }
    });
  }

  @Override
  public void unbind() {
    EventDetailsTripPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.badTripMessageView = null;
    target.containerChart = null;
    target.containerSegmentInfo = null;
    target.chart = null;
    target.centerSpeed = null;
    target.duration = null;
    target.distance = null;

    // Removing the listener matters because the anonymous listener captures target; without this
    // the button would keep the page reachable after unbind.
    viewEditTripButton.setOnClickListener(null);
    viewEditTripButton = null;
  }
}
