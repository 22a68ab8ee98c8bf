/*
 * Binds the trip page map control's map view from the source hierarchy and nulls it on unbind. It
 * attaches no listeners, so unbind only clears the one field and the target reference.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;

public class TripPageMapControl_ViewBinding implements Unbinder {
  public TripPageMapControl target;

  public TripPageMapControl_ViewBinding(TripPageMapControl target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, 2131362900, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    TripPageMapControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
