/*
 * Shows a web page full-screen inside a Compose layout by hosting an ImeWebView that loads the
 * given url and passes page events back to the app. The web view is built once in the AndroidView
 * factory and kept in webViewState, so the back handler can walk its history. Page events reach
 * JsObjectLoyalty, which is registered under the name "Android". Its callback is relaunched on the
 * main dispatcher to run onLoyaltyAddOrDelete. LoyaltyWebViewClient clears and sets the shared
 * scriptInjected flag around each page load.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.overview.content.IgnoringStringCallback
import android.content.pm.ApplicationInfo
import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun LoyaltyScreen(
    url: String,
    onLoyaltyAddOrDelete: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Holds null until the factory runs, and while it is null the back handler falls straight
    // through to onBackPressed.
    val webViewState = remember { mutableStateOf<WebView?>(null) }

    // Back steps through the web view's history first and leaves the screen only when there is no
    // earlier page or no view yet.
    BackHandler {
        webViewState.value?.let {
            if (it.canGoBack()) {
                it.goBack()
            } else {
                onBackPressed()
            }
        } ?: onBackPressed()
    }


    Column(
        modifier = modifier
            .fillMaxSize()
    ) {
        AndroidView(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .padding(0.dp),
            factory = {
                // Ensures the event listeners are injected only once per loaded page
                val scriptInjected = AtomicBoolean(false)
                ImeWebView(context).apply {
                    // The keyboard's editor action calls the page's onKeyBoardConfirm function,
                    // and the result callback ignores whatever value comes back.
                    setOnEditorAction {
                        coroutineScope.launch {
                            evaluateJavascript("onKeyBoardConfirm()") { }
                        }
                    }

                    settings.javaScriptEnabled = true

                    // JavaScript interface methods are called on a background thread, so the
                    // callback is launched on Dispatchers.Main before it reaches app code.
                    addJavascriptInterface(JsObjectLoyalty {
                        coroutineScope.launch(Dispatchers.Main) {
                            onLoyaltyAddOrDelete()
                        }
                    }, "Android")

                    // Remote debugging of web contents is switched on only when the app is built
                    // as debuggable.
                    WebView.setWebContentsDebuggingEnabled(context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)

                    overScrollMode = View.OVER_SCROLL_NEVER

                    webChromeClient = LoyaltyWebChromeClient()
                    webViewClient = LoyaltyWebViewClient(
                        onBackPressed = onBackPressed,
                        context = context,
                        scriptInjected = scriptInjected
                    )

                    loadUrl(url)

                    // Stored after loadUrl so that the back handler can reach this view.
                    webViewState.value = this
                }
            }
        )
    }
}
