/*
 * Binds a FilterCars view's avatar and makes each tap on its top container flip the details
 * container between shown and gone.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.cars;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;

public class FilterCars_ViewBinding implements Unbinder {
  public FilterCars target;

  public View topContainerView;

  public FilterCars_ViewBinding(FilterCars target, View source) {
    this.target = target;

    View view;
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImageView'", CarAvatarImageView.class);
    view = Utils.findRequiredView(source, R.id.top_container, "method 'onClick'");
    topContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        FilterCars cars = target;
        // Toggle the details
        if (cars.detailsContainer.getVisibility() == View.VISIBLE) {
          cars.detailsContainer.setVisibility(View.GONE);
        } else {
          cars.detailsContainer.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @Override
  public void unbind() {
    FilterCars target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;

    // Detaching the listener stops later taps from reaching the cleared target.
    topContainerView.setOnClickListener(null);
    topContainerView = null;
  }
}
