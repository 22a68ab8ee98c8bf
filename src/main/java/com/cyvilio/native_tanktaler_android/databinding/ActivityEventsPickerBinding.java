/*
 * An events picker screen gets typed references to its root RelativeLayout and ten views. All of
 * them are passed in once through the constructor and held in final fields that never change.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout activity_events_picker; its host looks the views up and builds it. */
public final class ActivityEventsPickerBinding implements ViewBinding {
  /**
   * rootView is the object getRoot hands out. It is typed as RelativeLayout, so a different root
   * type would require this field and getRoot to change together.
   */
  @NonNull public final android.widget.RelativeLayout rootView;
  /**
   * cancelButton and doneButton share the RippleView type. Swapping their constructor arguments
   * would still compile, so argument order matters.
   */
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView cancelButton;
  @NonNull public final android.view.View dismissLayout;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView doneButton;
  @NonNull public final android.widget.LinearLayout emptyView;
  @NonNull public final androidx.recyclerview.widget.RecyclerView eventRecyclerView;
  @NonNull public final com.google.android.material.button.MaterialButton eventsEmptyReloadButton;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDate filterBarDate;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDatePanel filterBarDatePanel;
  @NonNull public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
  @NonNull public final androidx.appcompat.widget.Toolbar toolbar;

  public ActivityEventsPickerBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView cancelButton, @NonNull android.view.View dismissLayout, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView doneButton, @NonNull android.widget.LinearLayout emptyView, @NonNull androidx.recyclerview.widget.RecyclerView eventRecyclerView, @NonNull com.google.android.material.button.MaterialButton eventsEmptyReloadButton, @NonNull com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDate filterBarDate, @NonNull com.cyvilio.native_tanktaler_android.view.events.filter.date.FilterDatePanel filterBarDatePanel, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout, @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dismissLayout = dismissLayout;
    this.doneButton = doneButton;
    this.emptyView = emptyView;
    this.eventRecyclerView = eventRecyclerView;
    this.eventsEmptyReloadButton = eventsEmptyReloadButton;
    this.filterBarDate = filterBarDate;
    this.filterBarDatePanel = filterBarDatePanel;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * getRoot implements ViewBinding and returns the same rootView on every call.
   */
  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }
}
