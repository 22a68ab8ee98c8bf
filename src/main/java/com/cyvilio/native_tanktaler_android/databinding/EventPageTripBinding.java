/*
 * Holds typed references to the views of the trip page so callers need not look them up by id.
 * bind searches the given root for each child in a fixed order and stops at the first lookup that
 * returns null. It then turns that id into its resource name and throws a NullPointerException
 * naming it. When every lookup succeeds, it casts the root to EventDetailsTripPage and passes ten
 * of the found views to the constructor, which only stores them in final fields. getRoot returns
 * that same root.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mapbox.mapboxsdk.maps.MapView;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.EventDetailsTripPage;
import com.cyvilio.native_tanktaler_android.view.util.views.NonShrinkTextView;
import com.cyvilio.ryd.common.ui.charts.LineChartView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public final class EventPageTripBinding implements ViewBinding {
  @NonNull
  public final EventDetailsTripPage rootView;

  @NonNull
  public final RippleView btnEditTrip;

  @NonNull
  public final LineChartView charts;

  @NonNull
  public final LinearLayout containerChart;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final RelativeLayout containerSegmentInfo;

  @NonNull
  public final TextView lblBadTrip;

  @NonNull
  public final TextView lblCenterValue;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final NonShrinkTextView txtDistance;

  @NonNull
  public final NonShrinkTextView txtDuration;

  public EventPageTripBinding(@NonNull EventDetailsTripPage rootView,
      @NonNull RippleView btnEditTrip, @NonNull LineChartView charts,
      @NonNull LinearLayout containerChart, @NonNull LinearLayout containerLoading,
      @NonNull RelativeLayout containerSegmentInfo, @NonNull TextView lblBadTrip,
      @NonNull TextView lblCenterValue, @NonNull MapView mapView,
      @NonNull NonShrinkTextView txtDistance, @NonNull NonShrinkTextView txtDuration) {
    this.rootView = rootView;
    this.btnEditTrip = btnEditTrip;
    this.charts = charts;
    this.containerChart = containerChart;
    this.containerLoading = containerLoading;
    this.containerSegmentInfo = containerSegmentInfo;
    this.lblBadTrip = lblBadTrip;
    this.lblCenterValue = lblCenterValue;
    this.mapView = mapView;
    this.txtDistance = txtDistance;
    this.txtDuration = txtDuration;
  }

  /**
   * Returns the EventDetailsTripPage root, typed as View as the ViewBinding interface requires.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be an EventDetailsTripPage, or the cast at the end throws
   * ClassCastException. A missing child fails first, because that cast is reached only after all
   * fourteen lookups succeed.
   */
  @NonNull
  public static EventPageTripBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the id of the failed
    // search. The return inside this block is the only way past the throw below.
    missingId: {
      id = R.id.btn_edit_trip;
      // The generic lookup is cast to the declared type on assignment. A child with this id but
      // another class throws ClassCastException instead of breaking out.
      RippleView btnEditTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnEditTrip == null) {
        break missingId;
      }

      id = R.id.charts;
      LineChartView charts = ViewBindings.findChildViewById(rootView, id);
      if (charts == null) {
        break missingId;
      }

      // The binding has no field for this view, but bind still fails if it is absent. The same
      // holds for lbl_center_back, spacer_bottom and spacer_info_bar.
      id = R.id.container_bottom_content;
      RelativeLayout containerBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (containerBottomContent == null) {
        break missingId;
      }

      id = R.id.container_chart;
      LinearLayout containerChart = ViewBindings.findChildViewById(rootView, id);
      if (containerChart == null) {
        break missingId;
      }

      id = R.id.container_loading;
      LinearLayout containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }

      id = R.id.container_segment_info;
      RelativeLayout containerSegmentInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerSegmentInfo == null) {
        break missingId;
      }

      id = R.id.lbl_bad_trip;
      TextView lblBadTrip = ViewBindings.findChildViewById(rootView, id);
      if (lblBadTrip == null) {
        break missingId;
      }

      id = R.id.lbl_center_back;
      // Assigned to a plain View, so a child of any view class with this id passes the check.
      View lblCenterBack = ViewBindings.findChildViewById(rootView, id);
      if (lblCenterBack == null) {
        break missingId;
      }

      id = R.id.lbl_center_value;
      TextView lblCenterValue = ViewBindings.findChildViewById(rootView, id);
      if (lblCenterValue == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.spacer_bottom;
      View spacerBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacerBottom == null) {
        break missingId;
      }

      id = R.id.spacer_info_bar;
      Space spacerInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (spacerInfoBar == null) {
        break missingId;
      }

      id = R.id.txt_distance;
      NonShrinkTextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.txt_duration;
      NonShrinkTextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; the four views that have no field are
      // not passed on.
      return new EventPageTripBinding((EventDetailsTripPage) rootView, btnEditTrip, charts,
          containerChart, containerLoading, containerSegmentInfo, lblBadTrip, lblCenterValue,
          mapView, txtDistance, txtDuration);
    }
    // getResourceName turns the numeric id into its full resource name for the message. This line
    // runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
