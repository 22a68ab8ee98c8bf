/*
 * Watches page loads in the cars web view. Each page start clears a shared flag. The first finish
 * after that injects a script that forwards three custom window events to the "Android" bridge.
 * Any navigation to a URL containing "profileCarsBack" becomes the native back callback instead of
 * a load.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.concurrent.atomic.AtomicBoolean

/**
 * WebViewClient to use for the webView
 */
class CarsWebViewClient(
    private val onBackPressed: () -> Unit,
    private val scriptInjected: AtomicBoolean
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        scriptInjected.set(false)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // The flag is cleared when each page starts, so every loaded page gets the listeners once.
        if (!scriptInjected.get()) {
            // The flag is set before the script is loaded. A repeated finish for the same page
            // then skips injection, which would otherwise register duplicate listeners and fire
            // each callback twice.
            scriptInjected.set(true)
            // The method names come from JsObjectCars member references, so a renamed bridge
            // method stays in step with the script. The preferred-car event passes
            // event.detail.thingId as the car id.
            val jsScript =
                "javascript:(" +
                        "function() {" +
                        "window.parent.addEventListener('webViewCarNewPreferred', function(event) {" +
                        "Android.${JsObjectCars::setCarAsPreferred.name}(event.detail.thingId);" +
                        "});" +
                        "window.parent.addEventListener('webViewCarUpdate', function(event) { " +
                        "Android.${JsObjectCars::updatedCars.name}();" +
                        "});" +
                        "window.parent.addEventListener('webViewCarCreate', function(event) { " +
                        "Android.${JsObjectCars::createdCars.name}();" +
                        "});" +
                        "})()"

            // A javascript: URL runs the function in the current page instead of navigating away.
            view.loadUrl(jsScript)
        }
    }

    /**
     * Returning true cancels the load. For example, a link to a URL ending in profileCarsBack
     * closes the screen, while any other URL returns false and loads normally.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val requestUrl = request.url.toString()
        if (requestUrl.contains("profileCarsBack")) {
            onBackPressed()
            return true
        }
        return false
    }
}
