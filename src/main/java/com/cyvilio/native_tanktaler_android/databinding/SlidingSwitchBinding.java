/*
 * Keeps references to the seven parts of a sliding switch layout, whose root is the SlidingSwitch
 * view itself. The left and right labels each exist twice, once among the base views and once
 * among the front views, alongside a foreground container and a thumb image. The constructor
 * stores them as given, and getRoot returns the root as a plain View.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.util.views.SlidingSwitch;

/** Binding of sliding_switch. */
public final class SlidingSwitchBinding implements ViewBinding {
  @NonNull
  public final SlidingSwitch rootView;

  @NonNull
  public final TextView slidingSwitchBaseTextLeft;

  @NonNull
  public final TextView slidingSwitchBaseTextRight;

  @NonNull
  public final LinearLayout slidingSwitchForegroundContainer;

  /**
   * Front and base labels are separate TextViews, so changing one label's text leaves its twin
   * unchanged. To show the same text on both layers, set both.
   */
  @NonNull
  public final TextView slidingSwitchFrontTextLeft;

  @NonNull
  public final TextView slidingSwitchFrontTextRight;

  @NonNull
  public final AppCompatImageView slidingSwitchThumb;

  public SlidingSwitchBinding(@NonNull SlidingSwitch rootView, @NonNull TextView slidingSwitchBaseTextLeft, @NonNull TextView slidingSwitchBaseTextRight, @NonNull LinearLayout slidingSwitchForegroundContainer, @NonNull TextView slidingSwitchFrontTextLeft, @NonNull TextView slidingSwitchFrontTextRight, @NonNull AppCompatImageView slidingSwitchThumb) {
    this.rootView = rootView;
    this.slidingSwitchBaseTextLeft = slidingSwitchBaseTextLeft;
    this.slidingSwitchBaseTextRight = slidingSwitchBaseTextRight;
    this.slidingSwitchForegroundContainer = slidingSwitchForegroundContainer;
    this.slidingSwitchFrontTextLeft = slidingSwitchFrontTextLeft;
    this.slidingSwitchFrontTextRight = slidingSwitchFrontTextRight;
    this.slidingSwitchThumb = slidingSwitchThumb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
