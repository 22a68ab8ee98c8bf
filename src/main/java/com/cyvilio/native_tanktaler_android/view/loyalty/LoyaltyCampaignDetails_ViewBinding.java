/*
 * Connects LoyaltyCampaignDetails to its inflated layout and is created by ButterKnife.bind in
 * that view. The constructor finds the web view, progress bar and error container by id, failing
 * if any is absent or of the wrong type, and routes reload-button clicks to onReloadTapped through
 * a debouncing listener. unbind sets those fields back to null, which is why the details view
 * null-checks them in its web callbacks, removes the click listener, and throws if called a second
 * time.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class LoyaltyCampaignDetails_ViewBinding implements Unbinder {
  public LoyaltyCampaignDetails target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  public View reloadView;

  @UiThread
  public LoyaltyCampaignDetails_ViewBinding(final LoyaltyCampaignDetails target, View source) {
    this.target = target;

    View view;
    target.detailsWebView = Utils.findRequiredViewAsType(source, R.id.fragment_campaign_details_web_view, "field 'detailsWebView'", WebView.class);
    target.detailsWebLoadProgress = Utils.findRequiredViewAsType(source, R.id.fragment_campaign_details_progress_bar, "field 'detailsWebLoadProgress'", ProgressBar.class);
    target.detailsLoadErrorContainer = Utils.findRequiredView(source, R.id.fragment_campaign_details_load_error_container, "field 'detailsLoadErrorContainer'");
    view = Utils.findRequiredView(source, R.id.fragment_campaign_details_reload_button, "method 'onReloadTapped'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadTapped();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyCampaignDetails target = this.target;
    // target doubles as the bound flag; clearing it first makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsWebView = null;
    target.detailsWebLoadProgress = null;
    target.detailsLoadErrorContainer = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
