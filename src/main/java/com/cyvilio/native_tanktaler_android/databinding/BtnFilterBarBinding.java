/*
 * Holds the views of the btn_filter_bar layout: a LinearLayout root with a main filter and a sub
 * filter. Each filter has a container, an AppCompatImageView and a TextView. The host finds the
 * views and builds the binding through the public constructor, since no inflate or bind is
 * provided.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout btn_filter_bar; its host looks the views up and builds it. */
public final class BtnFilterBarBinding implements ViewBinding {
  @NonNull public final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout mainFilterContainer;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView mainFilterImageView;
  @NonNull public final android.widget.TextView mainFilterText;
  @NonNull public final android.widget.LinearLayout subFilterContainer;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView subFilterIcon;
  @NonNull public final android.widget.TextView subFilterText;

  /**
   * The main and sub groups have the same types in the same order, container then image then text.
   * Handing the sub views to the main slots would therefore compile, but it would update the wrong
   * filter.
   */
  public BtnFilterBarBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout mainFilterContainer, @NonNull androidx.appcompat.widget.AppCompatImageView mainFilterImageView, @NonNull android.widget.TextView mainFilterText, @NonNull android.widget.LinearLayout subFilterContainer, @NonNull androidx.appcompat.widget.AppCompatImageView subFilterIcon, @NonNull android.widget.TextView subFilterText) {
    this.rootView = rootView;
    this.mainFilterContainer = mainFilterContainer;
    this.mainFilterImageView = mainFilterImageView;
    this.mainFilterText = mainFilterText;
    this.subFilterContainer = subFilterContainer;
    this.subFilterIcon = subFilterIcon;
    this.subFilterText = subFilterText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }
}
