/*
 * Connects each TextView of a LoyaltyBalance, and its loading view, to the view with the matching
 * id inside a given source view. The constructor does all the binding. unbind nulls the same
 * fields and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class LoyaltyBalance_ViewBinding implements Unbinder {
  public LoyaltyBalance target;

  /**
   * Each lookup throws if its id is missing or has the wrong type, so a layout change fails right
   * away at bind time.
   */
  public LoyaltyBalance_ViewBinding(LoyaltyBalance target, View source) {
    this.target = target;

    target.balance = Utils.findRequiredViewAsType(source, R.id.lb_tv_balance, "field 'balance'", TextView.class);
    target.lastAction = Utils.findRequiredViewAsType(source, R.id.lb_tv_last_action, "field 'lastAction'", TextView.class);
    target.redeemed = Utils.findRequiredViewAsType(source, R.id.lb_tv_redeemed, "field 'redeemed'", TextView.class);
    target.actions = Utils.findRequiredViewAsType(source, R.id.lb_tv_earned, "field 'actions'", TextView.class);
    target.trips = Utils.findRequiredViewAsType(source, R.id.lb_tv_earned_trips, "field 'trips'", TextView.class);
    target.fuelUps = Utils.findRequiredViewAsType(source, R.id.lb_tv_earned_fuel, "field 'fuelUps'", TextView.class);
    target.referrals = Utils.findRequiredViewAsType(source, R.id.lb_tv_earned_referrals, "field 'referrals'", TextView.class);
    target.other = Utils.findRequiredViewAsType(source, R.id.lb_tv_earned_other, "field 'other'", TextView.class);
    // loadingBox is only a plain View, so it is looked up without a type cast.
    target.loadingBox = Utils.findRequiredView(source, R.id.lb_vg_loading, "field 'loadingBox'");
  }

  @Override
  public void unbind() {
    LoyaltyBalance target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance = null;
    target.lastAction = null;
    target.redeemed = null;
    target.actions = null;
    target.trips = null;
    target.fuelUps = null;
    target.referrals = null;
    target.other = null;
    target.loadingBox = null;
  }
}
