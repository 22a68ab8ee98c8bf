/*
 * Binds the vehicle data screen, whose root must be a LinearLayout. It finds the headline, nav
 * bar, four picker text fields, submit button and progress container once. The inflate overloads
 * inflate the layout and pass the root to bind, which casts it and calls the private constructor
 * where every lookup happens. The single-argument inflate delegates with no parent and no
 * attaching.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cyvilio.ui_library.views.navbar.RydNavBar;
import com.google.android.material.textfield.TextInputEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/** fragment_car_data: the views its screen looks up. */
public final class FragmentCarDataBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final TextView headlineText;
  @NonNull public final RydNavBar vehicleNavBar;
  @NonNull public final TextInputEditText vehiclePickerMakerEditText;
  @NonNull public final TextInputEditText vehiclePickerModelEditText;
  @NonNull public final TextInputEditText vehiclePickerFuelEditText;
  @NonNull public final TextInputEditText vehiclePickerYearEditText;
  @NonNull public final Button vehicleProceedSubmitButton;
  @NonNull public final FrameLayout vehicleProgressBarContainer;

  private FragmentCarDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.headlineText = rootView.findViewById(R.id.headlineText);
    this.vehicleNavBar = rootView.findViewById(R.id.vehicleNavBar);
    this.vehiclePickerMakerEditText = rootView.findViewById(R.id.vehiclePickerMakerEditText);
    this.vehiclePickerModelEditText = rootView.findViewById(R.id.vehiclePickerModelEditText);
    this.vehiclePickerFuelEditText = rootView.findViewById(R.id.vehiclePickerFuelEditText);
    this.vehiclePickerYearEditText = rootView.findViewById(R.id.vehiclePickerYearEditText);
    this.vehicleProceedSubmitButton = rootView.findViewById(R.id.vehicleProceedSubmitButton);
    this.vehicleProgressBarContainer = rootView.findViewById(R.id.vehicleProgressBarContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate with true would return parent rather than the new
    // root, and bind would then cast the wrong view. Passing parent still lets the inflater build
    // layout params from it. When attachToParent is true, parent must be non-null, otherwise
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_car_data, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentCarDataBinding bind(@NonNull View view) {
    // The cast requires the layout's root to be a LinearLayout; any other View class throws
    // ClassCastException.
    return new FragmentCarDataBinding((LinearLayout) view);
  }
}
