/*
 * Hosts the voucher web page in a WebView inside Compose and passes page events back to the app.
 * After the first page finishes loading, a script registers a listener that calls the JavaScript
 * bridge, which runs onVoucherAdded. The system back key first steps back through the WebView
 * history. The AndroidView factory creates the view and stores it in webViewHolder so the back
 * handler can reach it.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.voucher

import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

@Composable
fun VoucherScreen(
    vouchersUrl: String,
    onBackPressed: () -> Unit,
    onVoucherAdded: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // This stays null until the factory has run, and until then back simply leaves the screen.
    val webViewHolder = remember { mutableStateOf<ImeWebView?>(null) }
    // Navigate back inside the web view first, leave the screen otherwise
    val onBack: () -> Unit = remember(onBackPressed) {
        {
            val webView = webViewHolder.value
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
            } else {
                onBackPressed()
            }
        }
    }
    BackHandler(onBack = onBack)

    ProvideThemeOverlay {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            AndroidView(
                factory = { context ->
                    val isLoaded = AtomicBoolean(false)
                    ImeWebView(context).apply {
                        webViewClient = object : WebViewClient() {
                            override fun onPageFinished(view: WebView, url: String) {
                                super.onPageFinished(view, url)
                                if (!isLoaded.get()) {
                                    isLoaded.set(true)

                                    // This runs in the loaded page: when the parent window fires
                                    // webViewVoucherAdd, it calls receiveMessage on the object
                                    // registered under the name Android.
                                    view.loadUrl(
                                        "javascript:(function() {" +
                                                "window.parent.addEventListener ('webViewVoucherAdd', function(event) { Android.receiveMessage();});" +
                                                "})()"
                                    )
                                }
                            }

                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                request: WebResourceRequest
                            ): Boolean {
                                val urlString = request.url.toString()
                                // This is checked before https, so a URL containing both closes
                                // the screen instead of opening it. Returning true stops the
                                // WebView from loading the URL.
                                if (urlString.contains("Back")) {
                                    onBackPressed.invoke()
                                    return true
                                }
                                // Any other URL containing https goes to the system as ACTION_VIEW
                                // rather than loading here. All remaining URLs return false and
                                // load in this WebView.
                                if (urlString.contains("https")) {
                                    val intent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                                    this@apply.context.startActivity(intent)
                                    return true
                                }
                                return false
                            }
                        }
                        webChromeClient = WebChromeClient()
                        // When the keyboard's editor action fires, this calls the page's
                        // onKeyBoardConfirm function and ignores the result.
                        setOnEditorAction {
                            scope.launch {
                                evaluateJavascript("onKeyBoardConfirm()") { }
                            }
                        }
                        // The name Android must match the object that the injected script calls.
                        addJavascriptInterface(JsObjectVoucher(onVoucherAdded), "Android");
                        loadUrl(vouchersUrl)
                        // The view is stored only after it is fully configured and loading.
                        webViewHolder.value = this
                    }
                }, modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .padding(0.dp)
            )
        }

    }
}
