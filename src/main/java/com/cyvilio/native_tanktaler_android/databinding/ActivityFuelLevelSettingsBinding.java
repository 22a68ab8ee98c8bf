/*
 * Builds a view binding for the fuel level settings layout. inflate inflates the layout, requires
 * thirteen child ids to be present in a fixed order, and returns a binding that keeps the
 * LinearLayout root plus six of those views; the other seven are checked only so a layout lacking
 * them fails early. getRoot hands back that same root.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public final class ActivityFuelLevelSettingsBinding implements ViewBinding {
  /**
   * Cast from the inflated view in inflate, so the layout's root element must be a LinearLayout or
   * a ClassCastException is thrown.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RippleView btnDone;

  @NonNull
  public final TextView lblGiveFeedback;

  @NonNull
  public final TTRadioButton radioBtnCalculated;

  @NonNull
  public final TTRadioButton radioBtnRead;

  @NonNull
  public final RippleView rippleViewCalculated;

  @NonNull
  public final RippleView rippleViewRead;

  /**
   * Stores the given references as they are; it does no lookup or null check, so callers using it
   * directly must pass a matching set.
   */
  public ActivityFuelLevelSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RippleView btnDone, @NonNull TextView lblGiveFeedback,
      @NonNull TTRadioButton radioBtnCalculated, @NonNull TTRadioButton radioBtnRead,
      @NonNull RippleView rippleViewCalculated, @NonNull RippleView rippleViewRead) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.lblGiveFeedback = lblGiveFeedback;
    this.radioBtnCalculated = radioBtnCalculated;
    this.radioBtnRead = radioBtnRead;
    this.rippleViewCalculated = rippleViewCalculated;
    this.rippleViewRead = rippleViewRead;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuelLevelSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no layout params from a container and the caller
    // must attach it itself.
    View rootView = inflater.inflate(R.layout.activity_fuel_level_settings, null, false);
    // Every required view is looked up in turn; the first missing one is reported by name.
    int id;
    // Each break leaves this block and skips the return below, with id still holding the id whose
    // lookup failed.
    missingId: {
      id = R.id.btn_done;
      // findChildViewById searches inside the root's children, not the root itself, and its
      // generic result is cast at assignment, so a view of another type throws ClassCastException.
      RippleView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // Checked for presence only; this view is not stored in the binding, like every label here
      // except lbl_give_feedback.
      id = R.id.lbl_always_active;
      TextView lblAlwaysActive = ViewBindings.findChildViewById(rootView, id);
      if (lblAlwaysActive == null) {
        break missingId;
      }

      id = R.id.lbl_beta;
      TextView lblBeta = ViewBindings.findChildViewById(rootView, id);
      if (lblBeta == null) {
        break missingId;
      }

      id = R.id.lbl_calcualted_values_desc;
      TextView lblCalcualtedValuesDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblCalcualtedValuesDesc == null) {
        break missingId;
      }

      id = R.id.lbl_give_feedback;
      TextView lblGiveFeedback = ViewBindings.findChildViewById(rootView, id);
      if (lblGiveFeedback == null) {
        break missingId;
      }

      id = R.id.lbl_read_values_desc;
      TextView lblReadValuesDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblReadValuesDesc == null) {
        break missingId;
      }

      id = R.id.lbl_time_span;
      TextView lblTimeSpan = ViewBindings.findChildViewById(rootView, id);
      if (lblTimeSpan == null) {
        break missingId;
      }

      id = R.id.radio_btn_calculated;
      TTRadioButton radioBtnCalculated = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnCalculated == null) {
        break missingId;
      }

      id = R.id.radio_btn_read;
      TTRadioButton radioBtnRead = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnRead == null) {
        break missingId;
      }

      id = R.id.rippleView_calculated;
      RippleView rippleViewCalculated = ViewBindings.findChildViewById(rootView, id);
      if (rippleViewCalculated == null) {
        break missingId;
      }

      id = R.id.rippleView_read;
      RippleView rippleViewRead = ViewBindings.findChildViewById(rootView, id);
      if (rippleViewRead == null) {
        break missingId;
      }

      id = R.id.tripAlarm_explanation;
      TextView tripAlarmExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tripAlarmExplanation == null) {
        break missingId;
      }

      id = R.id.tripAlarm_title;
      TextView tripAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripAlarmTitle == null) {
        break missingId;
      }

      return new ActivityFuelLevelSettingsBinding((LinearLayout) rootView, btnDone, lblGiveFeedback,
          radioBtnCalculated, radioBtnRead, rippleViewCalculated, rippleViewRead);
    }
    // For example, if btn_done is absent, id is R.id.btn_done and getResourceName yields a name
    // ending in :id/btn_done, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
