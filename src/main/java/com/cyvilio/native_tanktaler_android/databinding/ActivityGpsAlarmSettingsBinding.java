/*
 * Holds the sixteen views of the activity_gps_alarm_settings layout: a LinearLayout root plus two
 * switches, button frames, span buttons, two radio buttons and labels. inflate creates the layout
 * view tree and passes the root to bind. bind looks up every child, stops at the first missing
 * one, and only then calls the constructor with all the views in a fixed order. Once built, the
 * fields never change, so the screen code can read them freely.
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

/** View binding of layout activity_gps_alarm_settings (the views its callers use). */
public final class ActivityGpsAlarmSettingsBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchTripAlarm;

  @NonNull
  public final android.widget.FrameLayout btnAlwaysActive;

  @NonNull
  public final android.widget.FrameLayout btnTimeSpan;

  @NonNull
  public final android.widget.Button btnFromSpan;

  @NonNull
  public final android.widget.Button btnUntilSpan;

  @NonNull
  public final android.widget.FrameLayout btnDone;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchTowAlarm;

  @NonNull
  public final android.widget.FrameLayout containerTowAlarm;

  @NonNull
  public final com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton radioBtnAlwaysActive;

  @NonNull
  public final com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton radioBtnTimeSpan;

  @NonNull
  public final android.widget.TextView lblAlwaysActive;

  @NonNull
  public final android.widget.TextView lblTimeSpan;

  @NonNull
  public final android.widget.TextView lblEveryDayFrom;

  @NonNull
  public final android.widget.TextView lblEveryDayUntil;

  @NonNull
  public final android.widget.TextView lblEveryDayActive;

  /**
   * The constructor is public and stores each argument exactly as given, with no checks; only bind
   * verifies that the views exist. It takes the root plus fifteen children by position. Several
   * parameters share a type, such as four FrameLayouts and five TextViews, so swapping two of the
   * same type still compiles but binds the wrong view. The parameter order must stay in step with
   * the final call in bind.
   */
  public ActivityGpsAlarmSettingsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.SwitchCompat switchTripAlarm, @NonNull android.widget.FrameLayout btnAlwaysActive, @NonNull android.widget.FrameLayout btnTimeSpan, @NonNull android.widget.Button btnFromSpan, @NonNull android.widget.Button btnUntilSpan, @NonNull android.widget.FrameLayout btnDone, @NonNull androidx.appcompat.widget.SwitchCompat switchTowAlarm, @NonNull android.widget.FrameLayout containerTowAlarm, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton radioBtnAlwaysActive, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton radioBtnTimeSpan, @NonNull android.widget.TextView lblAlwaysActive, @NonNull android.widget.TextView lblTimeSpan, @NonNull android.widget.TextView lblEveryDayFrom, @NonNull android.widget.TextView lblEveryDayUntil, @NonNull android.widget.TextView lblEveryDayActive) {
    this.rootView = rootView;
    this.switchTripAlarm = switchTripAlarm;
    this.btnAlwaysActive = btnAlwaysActive;
    this.btnTimeSpan = btnTimeSpan;
    this.btnFromSpan = btnFromSpan;
    this.btnUntilSpan = btnUntilSpan;
    this.btnDone = btnDone;
    this.switchTowAlarm = switchTowAlarm;
    this.containerTowAlarm = containerTowAlarm;
    this.radioBtnAlwaysActive = radioBtnAlwaysActive;
    this.radioBtnTimeSpan = radioBtnTimeSpan;
    this.lblAlwaysActive = lblAlwaysActive;
    this.lblTimeSpan = lblTimeSpan;
    this.lblEveryDayFrom = lblEveryDayFrom;
    this.lblEveryDayUntil = lblEveryDayUntil;
    this.lblEveryDayActive = lblEveryDayActive;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGpsAlarmSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams for the root, so the root's layout_
    // attributes only apply once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpsAlarmSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies LayoutParams for the root, but passing false to inflate keeps the
    // call from attaching it. This lets bind receive the layout root itself, not the parent that
    // an attaching inflate would return. If attachToParent is true, parent must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_gps_alarm_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpsAlarmSettingsBinding bind(@NonNull View rootView) {
    androidx.appcompat.widget.SwitchCompat switchTripAlarm = ViewBindings.findChildViewById(rootView, R.id.switchTripAlarm);
    if (switchTripAlarm == null) {
      // getResourceName is only called on the failure path, so a successful bind does no resource
      // name lookups.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switchTripAlarm));
    }
    android.widget.FrameLayout btnAlwaysActive = ViewBindings.findChildViewById(rootView, R.id.btnAlwaysActive);
    if (btnAlwaysActive == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnAlwaysActive));
    }
    android.widget.FrameLayout btnTimeSpan = ViewBindings.findChildViewById(rootView, R.id.btnTimeSpan);
    if (btnTimeSpan == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnTimeSpan));
    }
    android.widget.Button btnFromSpan = ViewBindings.findChildViewById(rootView, R.id.btnFromSpan);
    if (btnFromSpan == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnFromSpan));
    }
    android.widget.Button btnUntilSpan = ViewBindings.findChildViewById(rootView, R.id.btnUntilSpan);
    if (btnUntilSpan == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnUntilSpan));
    }
    android.widget.FrameLayout btnDone = ViewBindings.findChildViewById(rootView, R.id.btnDone);
    if (btnDone == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnDone));
    }
    androidx.appcompat.widget.SwitchCompat switchTowAlarm = ViewBindings.findChildViewById(rootView, R.id.switchTowAlarm);
    if (switchTowAlarm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.switchTowAlarm));
    }
    android.widget.FrameLayout containerTowAlarm = ViewBindings.findChildViewById(rootView, R.id.containerTowAlarm);
    if (containerTowAlarm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.containerTowAlarm));
    }
    com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton radioBtnAlwaysActive = ViewBindings.findChildViewById(rootView, R.id.radioBtnAlwaysActive);
    if (radioBtnAlwaysActive == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.radioBtnAlwaysActive));
    }
    com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton radioBtnTimeSpan = ViewBindings.findChildViewById(rootView, R.id.radioBtnTimeSpan);
    if (radioBtnTimeSpan == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.radioBtnTimeSpan));
    }
    android.widget.TextView lblAlwaysActive = ViewBindings.findChildViewById(rootView, R.id.lblAlwaysActive);
    if (lblAlwaysActive == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lblAlwaysActive));
    }
    android.widget.TextView lblTimeSpan = ViewBindings.findChildViewById(rootView, R.id.lblTimeSpan);
    if (lblTimeSpan == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lblTimeSpan));
    }
    android.widget.TextView lblEveryDayFrom = ViewBindings.findChildViewById(rootView, R.id.lblEveryDayFrom);
    if (lblEveryDayFrom == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lblEveryDayFrom));
    }
    android.widget.TextView lblEveryDayUntil = ViewBindings.findChildViewById(rootView, R.id.lblEveryDayUntil);
    if (lblEveryDayUntil == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lblEveryDayUntil));
    }
    android.widget.TextView lblEveryDayActive = ViewBindings.findChildViewById(rootView, R.id.lblEveryDayActive);
    if (lblEveryDayActive == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lblEveryDayActive));
    }
    // The root is cast only after all fifteen lookups have succeeded. A root that is not a
    // LinearLayout fails here with ClassCastException, even when every child was found. The
    // arguments follow the constructor's parameter order.
    return new ActivityGpsAlarmSettingsBinding((android.widget.LinearLayout) rootView, switchTripAlarm, btnAlwaysActive, btnTimeSpan, btnFromSpan, btnUntilSpan, btnDone, switchTowAlarm, containerTowAlarm, radioBtnAlwaysActive, radioBtnTimeSpan, lblAlwaysActive, lblTimeSpan, lblEveryDayFrom, lblEveryDayUntil, lblEveryDayActive);
  }
}
