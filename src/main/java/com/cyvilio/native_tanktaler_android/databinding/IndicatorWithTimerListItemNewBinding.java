/*
 * Inflates the list item layout and binds its indicator text view and its countdown timer text
 * view. inflate always inflates without attaching, adds the root to parent itself when asked, and
 * then looks up both children in order. If a child is absent, it throws with that child's resource
 * name. On success it casts the root to LinearLayout and hands the three views to the constructor.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.CountDownTimerMaterialTextView;
import com.cyvilio.ui_library.views.indicator_text.RydIndicatorTextView;

public final class IndicatorWithTimerListItemNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RydIndicatorTextView indicatorText;

  @NonNull
  public final CountDownTimerMaterialTextView timerText;

  public IndicatorWithTimerListItemNewBinding(@NonNull LinearLayout rootView,
      @NonNull RydIndicatorTextView indicatorText,
      @NonNull CountDownTimerMaterialTextView timerText) {
    this.rootView = rootView;
    this.indicatorText = indicatorText;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicatorWithTimerListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and the lookups
    // and the cast below depend on that.
    View root = inflater.inflate(R.layout.indicator_with_timer_list_item_new, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // The view is added before the lookups, so a missing child throws after the root is already
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.indicatorTextView;
      RydIndicatorTextView indicatorTextView = ViewBindings.findChildViewById(root, id);
      if (indicatorTextView == null) {
        break missingId;
      }

      id = R.id.timerTextView;
      CountDownTimerMaterialTextView timerTextView = ViewBindings.findChildViewById(root, id);
      if (timerTextView == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root element is a LinearLayout.
      return new IndicatorWithTimerListItemNewBinding((LinearLayout) root, indicatorTextView,
          timerTextView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
