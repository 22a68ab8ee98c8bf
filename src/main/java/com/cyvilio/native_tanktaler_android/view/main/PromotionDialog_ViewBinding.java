/*
 * Connects the views of the promotion dialog layout to PromotionDialog's fields and routes taps on
 * the two button containers to onLeftButtonTapped and onRightButtonTapped. The constructor does
 * every lookup and listener setup at once. unbind reverses this a single time and clears the
 * target. The two button views are kept in their own fields, so their listeners can still be
 * removed after the target's fields are set to null.
 */
package com.cyvilio.native_tanktaler_android.view.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

// Generated code from Butter Knife. Do not modify!
public class PromotionDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is what makes a second unbind fail.
   */
  public PromotionDialog target;

  public View buttonLeftView;

  public View buttonRightView;

  @UiThread
  public PromotionDialog_ViewBinding(final PromotionDialog target, final View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type, so the layout must contain every bound id.
    target.title = Utils.findRequiredViewAsType(source, R.id.HOME_dialog_promo_title_text, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.HOME_dialog_promo_message_text, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.HOME_dialog_promo_btn_left, "field 'buttonLeft' and method 'onLeftButtonTapped'");
    target.buttonLeft = view;
    buttonLeftView = view;
    // DebouncingOnClickListener ignores clicks that follow right after a handled one, so a quick
    // double tap calls the tap handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.onLeftButtonTapped();
      }
    });
    target.buttonLeftText = Utils.findRequiredViewAsType(source, R.id.HOME_dialog_promo_btn_left_text, "field 'buttonLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.HOME_dialog_promo_btn_right, "field 'buttonRight' and method 'onRightButtonTapped'");
    target.buttonRight = view;
    buttonRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.onRightButtonTapped();
      }
    });
    target.buttonRightText = Utils.findRequiredViewAsType(source, R.id.HOME_dialog_promo_btn_right_text, "field 'buttonRightText'", TextView.class);
  }

  @Override
  public void unbind() {
    final PromotionDialog target = this.target;
    // A second call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.buttonLeft = null;
    target.buttonLeftText = null;
    target.buttonRight = null;
    target.buttonRightText = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the dialog.
    buttonLeftView.setOnClickListener(null);
    buttonLeftView = null;
    buttonRightView.setOnClickListener(null);
    buttonRightView = null;
  }
}
