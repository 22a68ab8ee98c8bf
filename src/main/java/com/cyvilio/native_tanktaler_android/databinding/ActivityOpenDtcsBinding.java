/*
 * Holds the views of the activity_open_dtcs layout: a RelativeLayout root, a RippleView back
 * button, a SwipeRefreshLayout and the RecyclerView list inside it. It has no inflate or bind, so
 * the code that creates it must find the four views itself and pass them to the public
 * constructor.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout activity_open_dtcs; its host looks the views up and builds it. */
public final class ActivityOpenDtcsBinding implements ViewBinding {
  @NonNull public final android.widget.RelativeLayout rootView;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView btnBack;
  @NonNull public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout containerSwipeToRefresh;
  @NonNull public final androidx.recyclerview.widget.RecyclerView list;

  /**
   * Stores the four views as given, with no null or type checks. A caller that passes a view from
   * another layout gets a binding pointing at that view.
   */
  public ActivityOpenDtcsBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView btnBack, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout containerSwipeToRefresh, @NonNull androidx.recyclerview.widget.RecyclerView list) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.containerSwipeToRefresh = containerSwipeToRefresh;
    this.list = list;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }
}
