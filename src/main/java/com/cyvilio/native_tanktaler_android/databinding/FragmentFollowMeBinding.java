/*
 * Binds the follow-me screen by finding its nav bar, countdown text view and four action buttons
 * inside a LinearLayout root, once. Only the three-argument inflate exists, so callers always
 * state the parent and whether to attach. It inflates without attaching, optionally adds the root
 * to parent, and passes the root to bind, which casts it and runs the private constructor.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.widget.Button;
import com.cyvilio.native_tanktaler_android.view.util.views.CountDownTimerMaterialTextView;
import com.cyvilio.ui_library.views.navbar.RydNavBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/**
 * fragment_follow_me: the follow-me countdown and its start, share, extend and stop buttons.
 */
public final class FragmentFollowMeBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final RydNavBar followMeNavBar;
  @NonNull public final CountDownTimerMaterialTextView followMeTimerTextView;
  @NonNull public final Button followMeStart;
  @NonNull public final Button followMeShareLink;
  @NonNull public final Button followMeExtend;
  @NonNull public final Button followMeStop;

  /**
   * The countdown view is assigned to a CountDownTimerMaterialTextView field, so a view of another
   * class under that id throws ClassCastException here. A missing id stores null.
   */
  private FragmentFollowMeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.followMeNavBar = rootView.findViewById(R.id.followMeNavBar);
    this.followMeTimerTextView = rootView.findViewById(R.id.followMeTimerTextView);
    this.followMeStart = rootView.findViewById(R.id.followMeStart);
    this.followMeShareLink = rootView.findViewById(R.id.followMeShareLink);
    this.followMeExtend = rootView.findViewById(R.id.followMeExtend);
    this.followMeStop = rootView.findViewById(R.id.followMeStop);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next line because inflate with attachToRoot true would return
    // parent instead of the new root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_follow_me, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentFollowMeBinding bind(@NonNull View view) {
    return new FragmentFollowMeBinding((LinearLayout) view);
  }
}
