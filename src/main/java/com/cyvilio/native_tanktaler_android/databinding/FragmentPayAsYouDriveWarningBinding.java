/*
 * Wraps an already inflated warning layout whose root must be a LinearLayout, finding its car name
 * text, message text and OK button once in the private constructor. There is no inflate method, so
 * bind on an existing view is the only entry point.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/** fragment_pay_as_you_drive_warning: the views its dialog looks up. */
public final class FragmentPayAsYouDriveWarningBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final TextView payasyoudriveCarName;
  @NonNull public final TextView payasyoudriveMessage;
  @NonNull public final Button payasyoudriveOkButton;

  private FragmentPayAsYouDriveWarningBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.payasyoudriveCarName = rootView.findViewById(R.id.payasyoudriveCarName);
    this.payasyoudriveMessage = rootView.findViewById(R.id.payasyoudriveMessage);
    this.payasyoudriveOkButton = rootView.findViewById(R.id.payasyoudriveOkButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayAsYouDriveWarningBinding bind(@NonNull View view) {
    // Casting the root throws ClassCastException for any view that is not a LinearLayout.
    return new FragmentPayAsYouDriveWarningBinding((LinearLayout) view);
  }
}
