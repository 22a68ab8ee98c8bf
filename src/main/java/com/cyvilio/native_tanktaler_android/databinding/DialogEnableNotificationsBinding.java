/*
 * Holds the views of the dialog_enable_notifications layout: a LinearLayout root with a confirm
 * button and a cancel button. inflate creates the layout and passes its root to bind. bind finds
 * both buttons and throws if either one is missing, then calls the constructor, so a binding
 * returned from bind always holds both views.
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

/** View binding of layout dialog_enable_notifications (the views its callers use). */
public final class DialogEnableNotificationsBinding implements ViewBinding {
  @NonNull
  public final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.Button notificationEnableConfirmButton;

  @NonNull
  public final android.widget.Button notificationEnableCancelButton;

  /**
   * The public constructor skips the checks in bind and stores whatever it is given. Both buttons
   * are of type Button, so passing them in reverse order would compile and swap their roles.
   */
  public DialogEnableNotificationsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button notificationEnableConfirmButton, @NonNull android.widget.Button notificationEnableCancelButton) {
    this.rootView = rootView;
    this.notificationEnableConfirmButton = notificationEnableConfirmButton;
    this.notificationEnableCancelButton = notificationEnableCancelButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnableNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until some container adds the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnableNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the dialog's own root for bind. If
    // attachToParent is true, parent must be non-null, because addView is called on it afterwards.
    View root = inflater.inflate(R.layout.dialog_enable_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnableNotificationsBinding bind(@NonNull View rootView) {
    // Looks up the confirm button first and the cancel button second. When both are missing, only
    // the confirm button's resource name appears in the NullPointerException, since the second
    // lookup is never reached.
    android.widget.Button notificationEnableConfirmButton = ViewBindings.findChildViewById(rootView, R.id.notificationEnableConfirmButton);
    if (notificationEnableConfirmButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.notificationEnableConfirmButton));
    }
    android.widget.Button notificationEnableCancelButton = ViewBindings.findChildViewById(rootView, R.id.notificationEnableCancelButton);
    if (notificationEnableCancelButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.notificationEnableCancelButton));
    }
    // Casting the root happens last, so a root that is not a LinearLayout throws
    // ClassCastException only after both buttons were found.
    return new DialogEnableNotificationsBinding((android.widget.LinearLayout) rootView, notificationEnableConfirmButton, notificationEnableCancelButton);
  }
}
