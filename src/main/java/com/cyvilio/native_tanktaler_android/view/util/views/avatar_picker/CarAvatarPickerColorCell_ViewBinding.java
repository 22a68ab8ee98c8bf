/*
 * Connects a colour cell to its layout: stores the required colour view in the cell and sends
 * debounced clicks on the clicked view to the cell's colour listener. unbind detaches that
 * listener and is allowed only once.
 */
package com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class CarAvatarPickerColorCell_ViewBinding implements Unbinder {
  public CarAvatarPickerColorCell target;

  public View clickedView;

  public CarAvatarPickerColorCell_ViewBinding(final CarAvatarPickerColorCell target,
      View source) {
    this.target = target;

    View view;
    target.colorView = Utils.findRequiredView(source, R.id.color_view, "field 'colorView'");
    view = Utils.findRequiredView(source, R.id.clicked_view, "method 'onClicked'");
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener is read when each click happens, so it can be assigned after binding, and a
        // missing listener just ignores the click.
        CarAvatarPickerColorCell.IColorCellClickListener listener = target.clickListener;
        if (listener != null) {
          listener.onColorClicked(0);
        }
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing the target first turns any repeated unbind into an exception instead of a silent
    // second cleanup.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
