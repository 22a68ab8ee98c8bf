/*
 * Handles page loads and navigation for the loyalty web view. Each page start clears the shared
 * scriptInjected flag. The first finish after that injects listeners for three page events, and
 * each listener calls Android.receiveMessage, the bridge that LoyaltyScreen registers. Navigation
 * requests are sorted by substring: back markers close the screen, other URLs containing https
 * open in an external activity, and the rest load inside the view.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.concurrent.atomic.AtomicBoolean

class LoyaltyWebViewClient(
    private val onBackPressed : () -> Unit,
    private val context: Context,
    private val scriptInjected : AtomicBoolean
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Clearing the flag here lets the next onPageFinished inject the listeners again for the
        // new page.
        scriptInjected.set(false)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // onPageFinished runs for every load, and the flag is shared per web view. The flag is
        // cleared when each page starts, so every loaded page gets its listeners once.
        if (!scriptInjected.get()) {
            scriptInjected.set(true)
            val injection =
                "(function() {" +
                    "window.parent.addEventListener ('webViewLoyaltyAdd', function(event) {" +
                    " Android.receiveMessage();});" +
                "window.parent.addEventListener ('webViewLoyaltyDelete', function(event) {" +
                " Android.receiveMessage();});" +
                "window.parent.addEventListener ('webViewLoyaltyAddSuccess', function(event) {" +
                " Android.receiveMessage();});" +
                "})()"

            // The javascript: URL runs the script in the current page, and the listeners are
            // attached to window.parent, which for a top-level page is the window itself.
            view.loadUrl("javascript:$injection")
        }

    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val urlString = request.url.toString()

        when {
            // Back markers are matched anywhere in the URL, and returning true stops the web view
            // from loading it.
            urlString.contains("loyaltyBack") || urlString.contains("loyaltyAddBack") -> {
                onBackPressed()
                return true
            }

            // Matches https anywhere in the string, not only in the scheme, and such URLs go to an
            // ACTION_VIEW activity instead of loading here.
            urlString.contains("https") -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                context.startActivity(intent)
                return true
            }

            else -> return false
        }
    }

}
