/*
 * Ties a TcoInputPanelCategory to its categories RecyclerView, a FrameLayout input container and a
 * tap-guard view, all fixed at construction.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoInputPanelCategory;

/** Binding of panel_tco_input_category. */
public final class PanelTcoInputCategoryBinding implements ViewBinding {
  @NonNull
  public final TcoInputPanelCategory rootView;

  /**
   * The binding only holds the list; an adapter and a layout manager still have to be set on it
   * before any rows show.
   */
  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final FrameLayout containerInput;

  @NonNull
  public final View tapGuard;

  public PanelTcoInputCategoryBinding(@NonNull TcoInputPanelCategory rootView, @NonNull RecyclerView categoriesList, @NonNull FrameLayout containerInput, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.containerInput = containerInput;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
