/*
 * Shows a web page in a full-screen WebView inside a themed column and turns some of the page's
 * navigations into a native back action. The AndroidView factory builds an ImeWebView once,
 * enables JavaScript, turns off file and content access, attaches the clients and loads washUrl.
 * Each link navigation passes through shouldOverrideUrlLoading, which hands URLs containing "Back"
 * to onBackPressed and lets all others load in place. Editor actions from the view call a
 * page-side JavaScript function through a coroutine tied to this composition.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.wash

import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import kotlinx.coroutines.launch
import app.overview.content.IgnoringStringCallback

@Composable
fun WashScreen(
    washUrl: String,
    onBackPressed: () -> Unit,
) {

    // Coroutines started from the editor callback belong to this scope, so they are cancelled once
    // the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    ProvideThemeOverlay {
        Column(
            Modifier.fillMaxSize()
        ) {
            // The factory runs only when the view is first created, and no update block is given,
            // so a later change of washUrl does not reload the page.
            AndroidView(
                factory = {
                    ImeWebView(it).apply {
                        settings.apply {
                            // JavaScript must be enabled for the evaluateJavascript call below to
                            // run.
                            javaScriptEnabled = true
                            allowFileAccessFromFileURLs = false
                            allowFileAccess = false
                            allowContentAccess = false
                            allowUniversalAccessFromFileURLs = false
                            javaScriptCanOpenWindowsAutomatically = false
                        }
                        webChromeClient = object : WebChromeClient() {}
                        webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                request: WebResourceRequest,
                            ): Boolean {
                                val url = request.url.toString()
                                // The match is case-sensitive and may occur anywhere in the URL,
                                // so "?step=Back" and "/Backup" both trigger it, while "back" in
                                // lower case does not.
                                if (url.contains("Back")) {
                                    onBackPressed()
                                    // Returning true keeps the WebView from loading the matched
                                    // URL, and returning false lets every other URL load in this
                                    // same view.
                                    return true
                                }
                                return false
                            }
                        }
                        // The clients are assigned before loading, so navigations from the first
                        // page already go through the override above.
                        loadUrl(washUrl)
                        // Lets the page confirm its input when the keyboard closes
                        setOnEditorAction {
                            coroutineScope.launch {
                                // The empty result callback discards whatever the function
                                // returns, including the result when the page does not define
                                // onKeyBoardConfirm.
                                this@apply.evaluateJavascript("onKeyBoardConfirm()") { }
                            }
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .padding(0.dp)
            )
        }
    }
}
