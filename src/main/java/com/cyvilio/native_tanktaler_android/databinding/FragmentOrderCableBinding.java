/*
 * Binds the cable order form: a LinearLayout root with nav bar, title, message, eight name,
 * address and tax fields, submit and skip buttons, and a progress container. Each form field
 * appears twice: once as the TextInputLayout wrapper, where hints and errors are shown, and once
 * as its inner TextInputEditText holding the text. The private constructor finds every view once,
 * and inflate and bind are the only ways to build an instance.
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
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/** fragment_order_cable: the views its screen looks up. */
public final class FragmentOrderCableBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final RydNavBar orderCableNavBar;
  @NonNull public final TextView orderCableTitle;
  @NonNull public final TextView orderCableMessage;
  /**
   * Each TextInputLayout is followed by its inner TextInputEditText. Both are looked up by their
   * own ids, so the wrapper and the text field stay separately reachable.
   */
  @NonNull public final TextInputLayout orderCableFirstName;
  @NonNull public final TextInputEditText orderCableFirstNameEditText;
  @NonNull public final TextInputLayout orderCableLastName;
  @NonNull public final TextInputEditText orderCableLastNameEditText;
  @NonNull public final TextInputLayout orderCableStreet;
  @NonNull public final TextInputEditText orderCableStreetEditText;
  @NonNull public final TextInputLayout orderCableHouseNumber;
  @NonNull public final TextInputEditText orderCableHouseNumberEditText;
  @NonNull public final TextInputLayout orderCableZip;
  @NonNull public final TextInputEditText orderCableZipEditText;
  @NonNull public final TextInputLayout orderCableCity;
  @NonNull public final TextInputEditText orderCableCityEditText;
  @NonNull public final TextInputLayout orderCableCountry;
  @NonNull public final TextInputEditText orderCableCountryEditText;
  @NonNull public final TextInputLayout orderCableTaxId;
  @NonNull public final TextInputEditText orderCableTaxIdEditText;
  @NonNull public final Button orderCableSubmitButton;
  @NonNull public final Button orderCableSkipButton;
  @NonNull public final FrameLayout orderCableProgressBarContainer;

  private FragmentOrderCableBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.orderCableNavBar = rootView.findViewById(R.id.orderCableNavBar);
    this.orderCableTitle = rootView.findViewById(R.id.orderCableTitle);
    this.orderCableMessage = rootView.findViewById(R.id.orderCableMessage);
    this.orderCableFirstName = rootView.findViewById(R.id.orderCableFirstName);
    this.orderCableFirstNameEditText = rootView.findViewById(R.id.orderCableFirstNameEditText);
    this.orderCableLastName = rootView.findViewById(R.id.orderCableLastName);
    this.orderCableLastNameEditText = rootView.findViewById(R.id.orderCableLastNameEditText);
    this.orderCableStreet = rootView.findViewById(R.id.orderCableStreet);
    this.orderCableStreetEditText = rootView.findViewById(R.id.orderCableStreetEditText);
    this.orderCableHouseNumber = rootView.findViewById(R.id.orderCableHouseNumber);
    this.orderCableHouseNumberEditText = rootView.findViewById(R.id.orderCableHouseNumberEditText);
    this.orderCableZip = rootView.findViewById(R.id.orderCableZip);
    this.orderCableZipEditText = rootView.findViewById(R.id.orderCableZipEditText);
    this.orderCableCity = rootView.findViewById(R.id.orderCableCity);
    this.orderCableCityEditText = rootView.findViewById(R.id.orderCableCityEditText);
    this.orderCableCountry = rootView.findViewById(R.id.orderCableCountry);
    this.orderCableCountryEditText = rootView.findViewById(R.id.orderCableCountryEditText);
    this.orderCableTaxId = rootView.findViewById(R.id.orderCableTaxId);
    this.orderCableTaxIdEditText = rootView.findViewById(R.id.orderCableTaxIdEditText);
    this.orderCableSubmitButton = rootView.findViewById(R.id.orderCableSubmitButton);
    this.orderCableSkipButton = rootView.findViewById(R.id.orderCableSkipButton);
    this.orderCableProgressBarContainer = rootView.findViewById(R.id.orderCableProgressBarContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderCableBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout_ attributes are not
    // turned into layout params at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root rather than parent. Attaching
    // happens on the next line only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_order_cable, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentOrderCableBinding bind(@NonNull View view) {
    // Requires the inflated root to be a LinearLayout; any other root class throws
    // ClassCastException.
    return new FragmentOrderCableBinding((LinearLayout) view);
  }
}
