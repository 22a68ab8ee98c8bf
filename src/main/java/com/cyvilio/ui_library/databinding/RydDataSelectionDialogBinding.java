/*
 * Binds the three views of the data-selection dialog layout (a background view, a list and a
 * title) to typed fields. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each child by id, fails if any is absent, and wraps the root. Callers then reach the
 * views through the fields and hand getRoot to whatever displays the dialog.
 */
package com.cyvilio.ui_library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.ui_library.R;

/**
 * View binding of the layout ryd_data_selection_dialog (written as the build tools would generate
 * it).
 */
public final class RydDataSelectionDialogBinding implements ViewBinding {
  /**
   * The layout's root, which bind casts to FrameLayout, so the layout's top element must be a
   * FrameLayout.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final View dataSelectionDialogBackground;
  @NonNull public final RecyclerView dataSelectionDialogRecyclerView;
  @NonNull public final TextView dataSelectionDialogTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that no view is null.
   */
  private RydDataSelectionDialogBinding(@NonNull FrameLayout rootView,
      @NonNull View dataSelectionDialogBackground, @NonNull RecyclerView dataSelectionDialogRecyclerView,
      @NonNull TextView dataSelectionDialogTitle) {
    this.rootView = rootView;
    this.dataSelectionDialogBackground = dataSelectionDialogBackground;
    this.dataSelectionDialogRecyclerView = dataSelectionDialogRecyclerView;
    this.dataSelectionDialogTitle = dataSelectionDialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RydDataSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RydDataSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout parameters. Attaching
    // is done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ryd_data_selection_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RydDataSelectionDialogBinding bind(@NonNull View rootView) {
    View background = ViewBindings.findChildViewById(rootView, R.id.dataSelectionDialogBackground);
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.dataSelectionDialogRecyclerView);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.dataSelectionDialogTitle);
    if (background == null || recyclerView == null || title == null) {
      throw new NullPointerException("Missing required view in ryd_data_selection_dialog");
    }
    return new RydDataSelectionDialogBinding((FrameLayout) rootView, background, recyclerView, title);
  }
}
