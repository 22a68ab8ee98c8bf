/*
 * Shows the history page in a full-size WebView and connects it to native code through a file
 * chooser, a navigation-aware WebViewClient and a JavaScript bridge named Android.
 * FileChooserWebChromeClient fills a remembered callback state, and the launcher's result handler
 * answers that callback and then clears it. The created WebView is kept in state so the back
 * handler can step back through its history.
 */
package com.cyvilio.native_tanktaler_android.feature.history.presentation.screen

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay

@Composable
fun HistoryScreen(
    historyUrl: String,
    onDefaultBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    val fileChooserState = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    val webViewState = remember { mutableStateOf<WebView?>(null) }

    // Hands the picked file back to the page that opened the file chooser
    val fileChooserOnResult = remember {
        { result: ActivityResult ->
            val uri = result.data?.data
            // When the result carries no data Uri, the page receives null. The callback is then
            // cleared so each chooser request is answered only once.
            fileChooserState.value?.onReceiveValue(if (uri != null) arrayOf(uri) else null)
            fileChooserState.value = null
        }
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), onResult = fileChooserOnResult)
    // Navigates back inside the web view first, otherwise leaves the screen
    val onBackPressedCallback = remember(onDefaultBackPressed) {
        {
            val webView = webViewState.value
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
            } else {
                onDefaultBackPressed()
            }
        }
    }
    BackHandler(onBack = onBackPressedCallback)
    ProvideThemeOverlay {
        Column(modifier = Modifier.fillMaxSize()) {
            AndroidView(
                factory = { viewContext ->
                    WebView(viewContext).apply {
                        settings.javaScriptEnabled = true
                        webViewClient = HistoryWebViewClient(context)
                        webChromeClient = FileChooserWebChromeClient(fileChooserState, context, launcher)
                        // Exposes JSWebInterface to page scripts as the global Android object,
                        // which the script injected by HistoryWebViewClient calls.
                        addJavascriptInterface(JSWebInterface(context), "Android")
                        loadUrl(historyUrl)
                        // The factory runs when the view is created, so the URL is loaded then and
                        // webViewState gets this instance for the back handler.
                        webViewState.value = this
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .safeDrawingPadding()
                    .padding(0.dp),
            )
        }
    }
}
