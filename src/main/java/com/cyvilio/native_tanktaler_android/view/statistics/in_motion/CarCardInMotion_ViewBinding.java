/*
 * Extends the base card binding so it also fills CarCardInMotion's views and sends clicks from the
 * five speed buttons to onSpeedSelectButtonTapped. Each button is kept in its own field so unbind
 * can detach it. The superclass binding runs first, and unbind clears this class's fields before
 * it calls super.unbind.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.in_motion;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard_ViewBinding;
import com.cyvilio.native_tanktaler_android.view.util.views.RoundedCornerLinearLayout;

public class CarCardInMotion_ViewBinding extends ACarCard_ViewBinding
{
  /**
   * Kept apart from whatever the superclass stores, and nulled on unbind to block a second call.
   */
  public CarCardInMotion card;

  public View    viewSpeed30;
  public View    viewSpeed50;
  public View    viewSpeed100;
  public View    viewSpeed130;
  public View    viewSpeed180;

  public CarCardInMotion_ViewBinding(final CarCardInMotion target, View source)
  {
    // The superclass binds the shared card views first; this class only adds the in-motion fields.
    super(target, source);

    this.card = target;

    View view;

    // Each lookup throws if the id is missing from the card's layout, so the layout must contain
    // every view listed here.
    target.speedSelectButtonsContainer = Utils.findRequiredViewAsType(source, R.id.c_speed_select_buttons_container, "field 'speedSelectButtonsContainer'", RoundedCornerLinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_in_motion, "field 'title'", TextView.class);
    target.belowLimitDistance = Utils.findRequiredViewAsType(source, R.id.button_in_motion_belowlimit_distance, "field 'belowLimitDistance'", TextView.class);
    target.belowLimitTime = Utils.findRequiredViewAsType(source, R.id.button_in_motion_belowlimit_time, "field 'belowLimitTime'", TextView.class);
    target.overLimitDistance = Utils.findRequiredViewAsType(source, R.id.button_in_motion_overlimit_distance, "field 'overLimitDistance'", TextView.class);
    target.overLimitTime = Utils.findRequiredViewAsType(source, R.id.button_in_motion_overlimit_time, "field 'overLimitTime'", TextView.class);
    target.belowLimitLabel = Utils.findRequiredViewAsType(source, R.id.label_in_motion_belowlimit, "field 'belowLimitLabel'", TextView.class);
    target.overLimitLabel = Utils.findRequiredViewAsType(source, R.id.label_in_motion_overlimit, "field 'overLimitLabel'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txt_in_motion_info, "field 'txtInfo'", TextView.class);
    // All five buttons share one handler; the clicked view is passed on, and the card works out
    // the chosen limit from its id.
    view = Utils.findRequiredView(source, R.id.btn_speed_30, "method 'onSpeedSelectButtonTapped'");
    this.viewSpeed30 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // quick repeated taps start only one selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSpeedSelectButtonTapped(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speed_50, "method 'onSpeedSelectButtonTapped'");
    this.viewSpeed50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSpeedSelectButtonTapped(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speed_100, "method 'onSpeedSelectButtonTapped'");
    this.viewSpeed100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSpeedSelectButtonTapped(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speed_130, "method 'onSpeedSelectButtonTapped'");
    this.viewSpeed130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSpeedSelectButtonTapped(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speed_180, "method 'onSpeedSelectButtonTapped'");
    this.viewSpeed180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSpeedSelectButtonTapped(view);
      }
    });
  }

  @Override
  public void unbind() {
    CarCardInMotion target = this.card;
    // A second unbind throws, because card was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.card = null;

    target.speedSelectButtonsContainer = null;
    target.title = null;
    target.belowLimitDistance = null;
    target.belowLimitTime = null;
    target.overLimitDistance = null;
    target.overLimitTime = null;
    target.belowLimitLabel = null;
    target.overLimitLabel = null;
    target.txtInfo = null;

    // Listeners are removed through the stored views, because the card's fields were just nulled
    // and give no access to the buttons.
    this.viewSpeed30.setOnClickListener(null);
    this.viewSpeed30 = null;
    this.viewSpeed50.setOnClickListener(null);
    this.viewSpeed50 = null;
    this.viewSpeed100.setOnClickListener(null);
    this.viewSpeed100 = null;
    this.viewSpeed130.setOnClickListener(null);
    this.viewSpeed130 = null;
    this.viewSpeed180.setOnClickListener(null);
    this.viewSpeed180 = null;

    // Called last, so the base class clears its own bindings after this class's fields are
    // released.
    super.unbind();
  }
}
