package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/**
 * Holds the root and its content container; inflate uses the root for both.
 */
public final class ActivityXcallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /** The root, holding the main toolbar above the navigation host. */
  @NonNull
  public final LinearLayout xCallContainer;

  public ActivityXcallBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.xCallContainer = rootView;
  }

  @NonNull
  public static ActivityXcallBinding inflate(@NonNull LayoutInflater inflater) {
    LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_xcall, null, false);
    return new ActivityXcallBinding(root, root);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
