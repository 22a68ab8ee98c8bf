/*
 * Binds LoyaltyFragment's tab layout, pager and details panel from the given root view by id,
 * failing if one is missing or has another type; unbind sets the three fields to null and throws
 * if called again. No click handlers are wired here.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cyvilio.native_tanktaler_android.R;

public class LoyaltyFragment_ViewBinding implements Unbinder {
  public LoyaltyFragment fragment;

  @UiThread
  public LoyaltyFragment_ViewBinding(LoyaltyFragment fragment, View source) {
    this.fragment = fragment;

    fragment.tabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabs'", TabLayout.class);
    fragment.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // Looked up as LoyaltyCampaignDetails, so the element with this id in the layout must be that
    // custom view.
    fragment.detailsPanel = Utils.findRequiredViewAsType(source, R.id.loyalty_details, "field 'detailsPanel'", LoyaltyCampaignDetails.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.tabs = null;
    fragment.pager = null;
    fragment.detailsPanel = null;
  }
}
