/*
 * Connects a chassis cell to its inflated layout. The constructor looks up the required avatar
 * image view and stores it in the cell, then sends debounced clicks on the clicked view to the
 * cell's chassis listener. unbind drops the target and removes that click listener, and it may run
 * only once.
 */
package com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;

public class CarAvatarPickerChassisCell_ViewBinding implements Unbinder {
  public CarAvatarPickerChassisCell target;

  public View clickedView;

  public CarAvatarPickerChassisCell_ViewBinding(final CarAvatarPickerChassisCell target,
      View source) {
    this.target = target;

    View view;
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar_image_view, "field 'avatarImageView'", CarAvatarImageView.class);
    view = Utils.findRequiredView(source, R.id.clicked_view, "method 'onClicked'");
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener is read on every click rather than captured at bind time, so a listener set
        // or replaced after binding still gets clicks, and a null listener makes the click a
        // no-op.
        CarAvatarPickerChassisCell.IChassisCellClickListener listener = target.clickListener;
        if (listener != null) {
          listener.onChassisSelected(0);
        }
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the target is already null by then.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
