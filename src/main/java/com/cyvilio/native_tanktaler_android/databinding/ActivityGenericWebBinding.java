/*
 * Holds the views of the activity_generic_web layout: a LinearLayout root with a nav bar, a
 * progress bar and a WebView. Callers either call inflate, which inflates the layout and passes
 * its root to bind, or call bind on a view they already have. Both paths end in the private
 * constructor, which looks up each child by id once.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.cyvilio.ui_library.views.navbar.RydNavBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/** activity_generic_web: the views its screen looks up. */
public final class ActivityGenericWebBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final RydNavBar genericWebActivityNavBar;
  @NonNull public final ProgressBar genericWebActivityProgress;
  @NonNull public final WebView genericWebActivityWebView;

  /**
   * Each child field receives whatever findViewById returns for its id when searched from this
   * root. The ids must therefore belong to views inside this layout.
   */
  private ActivityGenericWebBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.genericWebActivityNavBar = rootView.findViewById(R.id.genericWebActivityNavBar);
    this.genericWebActivityProgress = rootView.findViewById(R.id.genericWebActivityProgress);
    this.genericWebActivityWebView = rootView.findViewById(R.id.genericWebActivityWebView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenericWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenericWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the inflated root itself is returned
    // rather than the parent. When attachToParent is true, the root is added afterwards, and
    // parent must then be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_generic_web, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ActivityGenericWebBinding bind(@NonNull View view) {
    // The cast throws ClassCastException if the view passed in is not a LinearLayout.
    return new ActivityGenericWebBinding((LinearLayout) view);
  }
}
