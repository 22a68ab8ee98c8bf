/*
 * Binds the pairing screen, where a code is entered in two ValidatingTextView halves, with three
 * plain View fields for the underlines and the dash. The screen also has an error text, an OK
 * button, a progress container and a nav bar. The private constructor resolves these nine views
 * from the LinearLayout root once. The inflate overloads inflate the layout unattached, attach it
 * on request and hand the root to bind, which casts it and constructs the binding.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextView;
import com.cyvilio.ui_library.views.navbar.RydNavBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/** fragment_pairing: the views its screen looks up. */
public final class FragmentPairingBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final RydNavBar pairingNavBar;
  @NonNull public final ValidatingTextView codeStartEditText;
  /**
   * The underline and dash fields are typed as plain View, so any view class in the layout fits
   * them without a cast failure.
   */
  @NonNull public final View underlineStart;
  @NonNull public final View underlineDash;
  @NonNull public final ValidatingTextView codeEndEditText;
  @NonNull public final View underlineEnd;
  @NonNull public final TextView pairingErrorText;
  @NonNull public final Button pairingOkButton;
  @NonNull public final FrameLayout progressBarContainer;

  private FragmentPairingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.pairingNavBar = rootView.findViewById(R.id.pairingNavBar);
    this.codeStartEditText = rootView.findViewById(R.id.codeStartEditText);
    this.underlineStart = rootView.findViewById(R.id.underlineStart);
    this.underlineDash = rootView.findViewById(R.id.underlineDash);
    this.codeEndEditText = rootView.findViewById(R.id.codeEndEditText);
    this.underlineEnd = rootView.findViewById(R.id.underlineEnd);
    this.pairingErrorText = rootView.findViewById(R.id.pairingErrorText);
    this.pairingOkButton = rootView.findViewById(R.id.pairingOkButton);
    this.progressBarContainer = rootView.findViewById(R.id.progressBarContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the new root for bind instead of parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pairing, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentPairingBinding bind(@NonNull View view) {
    return new FragmentPairingBinding((LinearLayout) view);
  }
}
