/*
 * Controls the history page's web view. After each page load it injects a script that forwards
 * thingId events to the Android bridge. Links with a daddr query parameter open navigation in
 * another app instead of loading in the web view.
 */
package com.cyvilio.native_tanktaler_android.feature.history.presentation.screen

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class HistoryWebViewClient(private val context: Context) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Listens on window.parent for the custom event and passes event.detail.thingId to
        // JSWebInterface.receiveThingId. The script runs on every finished page, so each newly
        // loaded page gets the listener.
        view.loadUrl("javascript:(function() {window.parent.addEventListener ('webViewHistoryThingId', function(event) { Android.receiveThingId(event.detail.thingId);});})()")
    }
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val destination = request.url.getQueryParameter("daddr")
        if (destination != null) {
            val gmmIntentUri = Uri.parse("google.navigation:q=$destination")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            try {
                context.startActivity(mapIntent)
            } catch (e: ActivityNotFoundException) {
                // No app navigates: the web view opens the link itself.
                return false
            }
            return true
        }
        return false
    }
}
