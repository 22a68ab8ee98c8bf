package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;

/** View binding of layout activity_generic_web (the views its callers use). */
public final class ActivityGenericWebBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final com.cyvilio.ui_library.views.navbar.RydNavBar genericWebActivityNavBar;

  @NonNull
  public final android.widget.ProgressBar genericWebActivityProgress;

  @NonNull
  public final android.webkit.WebView genericWebActivityWebView;

  public ActivityGenericWebBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.cyvilio.ui_library.views.navbar.RydNavBar genericWebActivityNavBar, @NonNull android.widget.ProgressBar genericWebActivityProgress, @NonNull android.webkit.WebView genericWebActivityWebView) {
    this.rootView = rootView;
    this.genericWebActivityNavBar = genericWebActivityNavBar;
    this.genericWebActivityProgress = genericWebActivityProgress;
    this.genericWebActivityWebView = genericWebActivityWebView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenericWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenericWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_generic_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenericWebBinding bind(@NonNull View rootView) {
    com.cyvilio.ui_library.views.navbar.RydNavBar genericWebActivityNavBar = ViewBindings.findChildViewById(rootView, R.id.genericWebActivityNavBar);
    if (genericWebActivityNavBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.genericWebActivityNavBar));
    }
    android.widget.ProgressBar genericWebActivityProgress = ViewBindings.findChildViewById(rootView, R.id.genericWebActivityProgress);
    if (genericWebActivityProgress == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.genericWebActivityProgress));
    }
    android.webkit.WebView genericWebActivityWebView = ViewBindings.findChildViewById(rootView, R.id.genericWebActivityWebView);
    if (genericWebActivityWebView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.genericWebActivityWebView));
    }
    return new ActivityGenericWebBinding((android.widget.LinearLayout) rootView, genericWebActivityNavBar, genericWebActivityProgress, genericWebActivityWebView);
  }
}
