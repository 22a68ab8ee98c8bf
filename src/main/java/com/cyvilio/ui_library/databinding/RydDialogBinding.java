/*
 * Binds the eight views of the general dialog layout to typed fields: the primary and secondary
 * buttons, their container, the close and content icons, the helper and title texts, and a
 * progress bar. Inflation produces the tree, and bind resolves each id among the root's children.
 * It builds the binding only if all of them are found. Dialog code then sets texts, icons,
 * progress and click handlers directly through the public fields.
 */
package com.cyvilio.ui_library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.ui_library.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of the layout ryd_dialog (written as the build tools would generate it).
 */
public final class RydDialogBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to FrameLayout, so a different root type
   * fails with ClassCastException.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final MaterialButton button;
  @NonNull public final ImageView closeIcon;
  @NonNull public final LinearLayout containerButtons;
  @NonNull public final TextView helper;
  @NonNull public final ImageView icon;
  @NonNull public final ProgressBar progress;
  @NonNull public final MaterialButton secondaryButton;
  @NonNull public final TextView title;

  private RydDialogBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button,
      @NonNull ImageView closeIcon, @NonNull LinearLayout containerButtons, @NonNull TextView helper,
      @NonNull ImageView icon, @NonNull ProgressBar progress, @NonNull MaterialButton secondaryButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.closeIcon = closeIcon;
    this.containerButtons = containerButtons;
    this.helper = helper;
    this.icon = icon;
    this.progress = progress;
    this.secondaryButton = secondaryButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RydDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the root gets no layout parameters from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RydDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView separately keeps the parent's layout parameters on
    // the root while leaving attachment to the caller. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.ryd_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RydDialogBinding bind(@NonNull View rootView) {
    MaterialButton button = ViewBindings.findChildViewById(rootView, R.id.button);
    ImageView closeIcon = ViewBindings.findChildViewById(rootView, R.id.closeIcon);
    LinearLayout containerButtons = ViewBindings.findChildViewById(rootView, R.id.containerButtons);
    TextView helper = ViewBindings.findChildViewById(rootView, R.id.helper);
    ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
    ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
    MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, R.id.secondaryButton);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    // All eight views are required. One missing id, for example a layout variant without
    // secondaryButton, aborts the binding with the NullPointerException below instead of leaving a
    // null field.
    if (button == null || closeIcon == null || containerButtons == null || helper == null
        || icon == null || progress == null || secondaryButton == null || title == null) {
      throw new NullPointerException("Missing required view in ryd_dialog");
    }
    return new RydDialogBinding((FrameLayout) rootView, button, closeIcon, containerButtons, helper,
        icon, progress, secondaryButton, title);
  }
}
