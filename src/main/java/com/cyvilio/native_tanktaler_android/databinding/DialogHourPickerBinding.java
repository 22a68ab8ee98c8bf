/*
 * Holds the views of the dialog_hour_picker layout: a LinearLayout root with a NumberPicker
 * between a confirm button and a cancel button. inflate creates the layout view tree and passes
 * its root to bind. bind checks each child in turn and throws on the first one that is missing,
 * and only then calls the constructor. As a result, every binding obtained through inflate or bind
 * has all three views.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;

/** View binding of layout dialog_hour_picker (the views its callers use). */
public final class DialogHourPickerBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button hourPickerConfirmButton;

  @NonNull
  public final android.widget.NumberPicker hourPicker;

  @NonNull
  public final android.widget.Button hourPickerCancelButton;

  /**
   * Arguments come in the order confirm button, picker, cancel button, and bind calls it the same
   * way. Since both buttons are of type Button, swapping the first and third arguments would
   * compile but attach the confirm action to the cancel button.
   */
  public DialogHourPickerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button hourPickerConfirmButton, @NonNull android.widget.NumberPicker hourPicker, @NonNull android.widget.Button hourPickerCancelButton) {
    this.rootView = rootView;
    this.hourPickerConfirmButton = hourPickerConfirmButton;
    this.hourPicker = hourPicker;
    this.hourPickerCancelButton = hourPickerCancelButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHourPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so nothing is attached and the root
    // gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHourPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself instead of the parent. The
    // explicit addView afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_hour_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHourPickerBinding bind(@NonNull View rootView) {
    android.widget.Button hourPickerConfirmButton = ViewBindings.findChildViewById(rootView, R.id.hourPickerConfirmButton);
    if (hourPickerConfirmButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.hourPickerConfirmButton));
    }
    android.widget.NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, R.id.hourPicker);
    if (hourPicker == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.hourPicker));
    }
    android.widget.Button hourPickerCancelButton = ViewBindings.findChildViewById(rootView, R.id.hourPickerCancelButton);
    if (hourPickerCancelButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.hourPickerCancelButton));
    }
    // The root is cast after all three lookups succeed. A root of another type throws
    // ClassCastException at this point.
    return new DialogHourPickerBinding((android.widget.LinearLayout) rootView, hourPickerConfirmButton, hourPicker, hourPickerCancelButton);
  }
}
