/*
 * Watches each navigation and load event of the payment WebView and maps it to the screen's
 * callbacks. Each navigation is checked in turn against the success URI, then the error URI, then
 * non-web schemes, which are sent to an external app. Anything else loads in the WebView. Load
 * errors report a subscription loading error unless the banking-app flag is set.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher
import kotlinx.coroutines.flow.StateFlow

/**
 * Ensures the WebView web flow correctly handles different error cases and also the different success cases
 */
class WebFlowWebViewClient(
    private val isBlockedByBankingApp: StateFlow<Boolean>,
    private val onLoadingSubscriptionError: () -> Unit,
    private val successUri: Uri?,
    private val onSuccessWebFlow: (Uri) -> Unit,
    private val errorUri: Uri?,
    private val onErrorWebFlow: () -> Unit,
    private val context: Context,
    private val webView: WebView,
    private val onOpeningBankingAppSuccessful: () -> Unit
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        Log.v("PSPSetup : WebFragment", "WebView page finished")

        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.v("PSPSetup : WebFragment", "WebView page started ")
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // The flag is read when the error happens, so errors while a banking app has taken over
        // are ignored.
        if (!isBlockedByBankingApp.value) {
            onLoadingSubscriptionError()
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Log.w("PSPSetup : WebFragment", "WebView SSL error: $error")
        // Calling super keeps the WebView's default handling, which cancels the load.
        super.onReceivedSslError(view, handler, error)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        Log.v("PSPSetup : WebFragment", "WebView should override url loading")
        val url: Uri
        try {
            url = try {
                Uri.parse(request.url.toString())
            } catch (e: Exception) {
                Log.e("PSPSetup : WebFragment", "WebView url is invalid")
                return false
            }
            if (
                url.host == this.successUri?.host &&
                url.path == this.successUri?.path
            ) {
                Log.d("PSPSetup : WebFragment", "WebView found success URL")
                onSuccessWebFlow(url)
            } else if (
                url.host == this.errorUri?.host &&
                url.path == this.errorUri?.path
            ) {
                Log.d("PSPSetup : WebFragment", "WebView found ERROR URL")
                onErrorWebFlow()
            } else if (
                !url.toString().startsWith("http") &&
                !url.toString().startsWith("paypal")
            ) {
                // Non-web scheme: hand the link over to an external app
                if (ExternalAppsLauncher.openLink(context, url.toString())) {
                    onOpeningBankingAppSuccessful()
                } else {
                    onErrorWebFlow()
                    // False lets the WebView try the link itself after the error callback has run.
                    return false
                }
            } else {
                return false
            }
        } catch (e: Exception) {
            Log.e("PSPSetup : WebFragment", "WebView url is invalid")
            return false
        }
        // True stops the WebView from loading a URL that a callback has already handled.
        return true
    }

}
