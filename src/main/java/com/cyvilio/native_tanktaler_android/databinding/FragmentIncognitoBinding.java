/*
 * Resolves the incognito screen's six child views once, in the private constructor, from a
 * LinearLayout root. The three-argument inflate is the only inflating entry: it inflates the
 * layout unattached, adds it to parent on request and passes the root to bind. bind casts the root
 * and creates the binding, and it can also be called directly on a view inflated elsewhere.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.widget.Button;
import android.widget.TextView;
import com.cyvilio.native_tanktaler_android.view.util.views.CountDownTimerMaterialTextView;
import com.cyvilio.ui_library.views.navbar.RydNavBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/**
 * fragment_incognito: the incognito countdown, the eCall warning and the start, extend and stop buttons.
 */
public final class FragmentIncognitoBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final RydNavBar incognitoNavBar;
  @NonNull public final CountDownTimerMaterialTextView incognitoTimerTextView;
  @NonNull public final TextView incognitoECallWarningTextView;
  @NonNull public final Button incognitoStart;
  @NonNull public final Button incognitoExtend;
  @NonNull public final Button incognitoStop;

  private FragmentIncognitoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.incognitoNavBar = rootView.findViewById(R.id.incognitoNavBar);
    this.incognitoTimerTextView = rootView.findViewById(R.id.incognitoTimerTextView);
    this.incognitoECallWarningTextView = rootView.findViewById(R.id.incognitoECallWarningTextView);
    this.incognitoStart = rootView.findViewById(R.id.incognitoStart);
    this.incognitoExtend = rootView.findViewById(R.id.incognitoExtend);
    this.incognitoStop = rootView.findViewById(R.id.incognitoStop);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncognitoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root, which bind needs. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_incognito, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentIncognitoBinding bind(@NonNull View view) {
    return new FragmentIncognitoBinding((LinearLayout) view);
  }
}
