/*
 * Binds a TcoPanelPictures to four image slots and four buttons in its layout. Each button N, from
 * 0 to 3, is stored both in the panel's buttonN field and in this binding's buttonNView, and its
 * debounced click calls selectPicture(N) on the panel. unbind first clears all eight panel fields
 * and then removes the listeners through the binding's own references, which is why those
 * references are kept separately.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class TcoPanelPictures_ViewBinding implements Unbinder {
  public TcoPanelPictures target;

  /**
   * Kept apart from target.button0 so unbind can still reach the view and remove its listener
   * after the panel field has been nulled.
   */
  public View button0View;

  public View button1View;

  public View button2View;

  public View button3View;

  public TcoPanelPictures_ViewBinding(final TcoPanelPictures target, View source) {
    this.target = target;

    target.imageView0 = Utils.findRequiredViewAsType(source, R.id.tco_pictures_0, "field 'imageView0'", ImageView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.tco_pictures_1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.tco_pictures_2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.tco_pictures_3, "field 'imageView3'", ImageView.class);
    // One local serves all four buttons, and each view is copied into its fields before the next
    // lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.tco_pictures_btn0, "field 'button0' and method 'onBtn0Tapped'");
    target.button0 = view;
    button0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The index is fixed per button: button0 selects picture 0 and so on up to button3 and
        // picture 3. Swapping the layout ids would swap which slot each button opens.
        target.selectPicture(0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tco_pictures_btn1, "field 'button1' and method 'onBtn1Tapped'");
    target.button1 = view;
    button1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPicture(1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tco_pictures_btn2, "field 'button2' and method 'onBtn2Tapped'");
    target.button2 = view;
    button2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPicture(2);
      }
    });
    view = Utils.findRequiredView(source, R.id.tco_pictures_btn3, "field 'button3' and method 'onBtn3Tapped'");
    target.button3 = view;
    button3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPicture(3);
      }
    });
  }

  @Override
  public void unbind() {
    TcoPanelPictures target = this.target;
    // A second unbind call throws here, because the null target marks the binding as already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView0 = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.button0 = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;

    button0View.setOnClickListener(null);
    button0View = null;
    button1View.setOnClickListener(null);
    button1View = null;
    button2View.setOnClickListener(null);
    button2View = null;
    button3View.setOnClickListener(null);
    button3View = null;
  }
}
