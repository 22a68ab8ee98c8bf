/*
 * Binds a SlidingSwitch's base and front left and right texts, its foreground container and its
 * thumb image to the views with matching ids inside the source view; unbind nulls all six fields
 * and throws IllegalStateException if the bindings are already cleared.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class SlidingSwitch_ViewBinding implements Unbinder {
  public SlidingSwitch target;

  public SlidingSwitch_ViewBinding(SlidingSwitch target, View source) {
    this.target = target;

    target.baseTextLeft = Utils.findRequiredViewAsType(source, R.id.slidingSwitchBaseText, "field 'baseTextLeft'", TextView.class);
    target.baseTextRight = Utils.findRequiredViewAsType(source, R.id.slidingSwitchBaseTextRight, "field 'baseTextRight'", TextView.class);
    // Bound as a plain View without a type check, so any view type with this id is accepted.
    target.foreGroundContainer = Utils.findRequiredView(source, R.id.slidingSwitchForegroundContainer, "field 'foreGroundContainer'");
    target.frontTextLeft = Utils.findRequiredViewAsType(source, R.id.slidingSwitchFrontText, "field 'frontTextLeft'", TextView.class);
    target.frontTextRight = Utils.findRequiredViewAsType(source, R.id.slidingSwitchFrontTextRight, "field 'frontTextRight'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.slidingSwitchThumb, "field 'thumb'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SlidingSwitch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what lets the check above detect a second unbind.
    this.target = null;

    target.baseTextLeft = null;
    target.baseTextRight = null;
    target.foreGroundContainer = null;
    target.frontTextLeft = null;
    target.frontTextRight = null;
    target.thumb = null;
  }
}
