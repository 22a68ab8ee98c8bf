/*
 * Fills the sliding avatar picker's two required picker views, for chassis and colour, from its
 * layout. unbind nulls both fields on the target so the view keeps no references after release,
 * and it throws if called twice.
 */
package com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.PickerView;

public class SlidingCarAvatarPickerView_ViewBinding implements Unbinder {
  public SlidingCarAvatarPickerView target;

  public SlidingCarAvatarPickerView_ViewBinding(SlidingCarAvatarPickerView target, View source) {
    this.target = target;

    target.chassisPicker = Utils.findRequiredViewAsType(source, R.id.chassis_picker_view, "field 'chassisPicker'", PickerView.class);
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'colorPicker'", PickerView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local because the field is cleared before the target's view fields are nulled.
    SlidingCarAvatarPickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chassisPicker = null;
    target.colorPicker = null;
  }
}
