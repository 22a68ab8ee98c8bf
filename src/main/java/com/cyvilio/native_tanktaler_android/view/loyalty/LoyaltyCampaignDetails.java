/*
 * Shows one campaign's details page in an embedded WebView, with a progress bar and an error panel
 * that offers a reload. After inflation the views are bound and the web view gets JavaScript and
 * two clients: the chrome client drives the progress bar, and the view client tracks when
 * requestedUrl has finished loading, clears history at that point or after an error page, and
 * swaps to a blank page with the error panel when a load fails. Once requestedUrlReached is set,
 * link taps go to the browser instead of navigating inside the view. The owner sets requestedUrl
 * before loading, and the reload button loads it again.
 */
package com.cyvilio.native_tanktaler_android.view.loyalty;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.ryd.utils.RydLog;

public class LoyaltyCampaignDetails extends RelativeLayout {

    @BindView(R.id.fragment_campaign_details_web_view)
    public WebView detailsWebView;

    @BindView(R.id.fragment_campaign_details_progress_bar)
    public ProgressBar detailsWebLoadProgress;

    @BindView(R.id.fragment_campaign_details_load_error_container)
    public View detailsLoadErrorContainer;

    /**
     * Becomes true once a finished page matches requestedUrl according to PlatformVersion.y; from
     * then on shouldOverrideUrlLoading sends links out of the web view.
     */
    public boolean requestedUrlReached = false;
    /**
     * Compared against each finished page and reloaded by the reload button; it is only read in
     * this file, so the owner assigns it.
     */
    public String requestedUrl;

    public LoyaltyCampaignDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs once the layout's children exist, so binding here can find the web view, progress bar
     * and error container.
     */
    @SuppressLint("SetJavaScriptEnabled") @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // bind views
        ButterKnife.bind(this);

        // initialize the progress bar
        detailsWebLoadProgress.getProgressDrawable().setColorFilter(getResources().getColor(R.color.waterBlue), PorterDuff.Mode.SRC_IN);

        // In the layout editor preview only the tint is applied, and the web view is left
        // unconfigured.
        if (isInEditMode()) {
            return;
        }

        // initialize the web view
        detailsWebView.getSettings().setJavaScriptEnabled(true);
        detailsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // update the progress bar
                if (detailsWebLoadProgress != null) {
                    detailsWebLoadProgress.setProgress(progress);
                    // At 100 the bar is hidden; any lower value, such as 35, keeps it shown, so it
                    // reappears when a later load reports progress.
                    detailsWebLoadProgress.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

        });
        detailsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // was it a destroyed view?
                if (detailsWebView == null || PlatformVersion.n0(url)) {
                    return;
                }

                RydLog.logDebug(this, "PAGE FINISHED: " + url + " for requested url: " + requestedUrl);

                // is it the requested url?
                if (PlatformVersion.y(url, requestedUrl)) {

                    // Redirects before this point stayed inside the web view; after it, taps leave
                    // the view, and the history cleared below starts at the requested page.
                    requestedUrlReached = true;

                    // clear the history after to prevent back navigation
                    detailsWebView.clearHistory();

                } else if (url.equals("about:blank")) {
                    // clear the history after error
                    detailsWebView.clearHistory();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // was it a destroyed view?
                if (detailsLoadErrorContainer == null) {
                    return;
                }

                // The blank page loaded by onReceivedError also starts here; skipping it keeps the
                // error panel visible, while any other start, such as a reload, hides it.
                if (!"about:blank".equals(url)) {
                    detailsLoadErrorContainer.setVisibility(GONE);
                }

                RydLog.logDebug(this, "PAGE STARTED: " + url + " for requested url: " + requestedUrl);
            }

            // Loading about:blank here makes onPageFinished clear history, and onPageStarted
            // leaves the error panel showing for that page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // was it a destroyed view?
                if (detailsWebView == null) {
                    return;
                }

                // load blank page to hide old content
                detailsWebView.loadUrl("about:blank");

                // show error container
                detailsLoadErrorContainer.setVisibility(View.VISIBLE);
            }

            // Returning false lets the web view follow the link itself; returning true cancels
            // in-view navigation after the browser has been asked to open it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!requestedUrlReached) {
                    return false;
                }

                // After that, the link goes to the browser and the web view stays on the
                // requested page.
                WebUtils.INSTANCE.openUrlInBrowser(getContext(), url, true);
                return true;
            }
        });
    }

    /**
     * Wired to the reload button by the generated binding through a debouncing listener.
     */
    @OnClick(R.id.fragment_campaign_details_reload_button)
    void onReloadTapped() {

        // was it a destroyed view?
        if (detailsWebView == null) {
            return;
        }

        // Loads the requested address rather than the current one, which after an error is the
        // blank page.
        detailsWebView.loadUrl(requestedUrl);
    }
}
