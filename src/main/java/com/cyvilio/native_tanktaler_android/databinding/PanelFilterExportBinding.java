/*
 * Keeps a ScrollView root and one TextView. The constructor stores both without any lookup by id.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * ScrollView root. The text is reached through txtExportMessage and the scroll container through
 * getRoot.
 */
public final class PanelFilterExportBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Set once in the constructor and final, so it always refers to the same view.
   */
  @NonNull
  public final TextView txtExportMessage;

  public PanelFilterExportBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton exportButton, @NonNull TextView txtExportMessage) {
    this.rootView = rootView;
    this.txtExportMessage = txtExportMessage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
