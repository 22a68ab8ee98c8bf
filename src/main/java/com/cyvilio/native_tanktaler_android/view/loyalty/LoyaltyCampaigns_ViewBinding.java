/*
 * Connects LoyaltyCampaigns to its inflated layout and is created by ButterKnife.bind in that
 * view. The constructor finds the loading view, empty view, message text and list by id, failing
 * if any is absent or of the wrong type, and routes reload-button clicks to onBtnReloadTapped
 * through a debouncing listener. unbind clears those four fields and the click listener and drops
 * the target, so a second call throws.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class LoyaltyCampaigns_ViewBinding implements Unbinder {
  public LoyaltyCampaigns target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View reloadView;

  @UiThread
  public LoyaltyCampaigns_ViewBinding(final LoyaltyCampaigns target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyMessagView = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'emptyMessagView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.rydList, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_reload, "method 'onBtnReloadTapped'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnReloadTapped();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyCampaigns target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.emptyView = null;
    target.emptyMessagView = null;
    target.listView = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
