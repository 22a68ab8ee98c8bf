/*
 * Shows the cars web page in a full-screen web view and forwards page events to native callbacks.
 * The factory wires in a CarsWebViewClient, which injects event listeners after each page load,
 * and a JsObjectCars bridge, through which those events reach onCreateCar, onUpdateCars and
 * onSetCarAsPreferred. The created view is stored in shared state so the back handler can step
 * back through page history before calling onBackPressed. A keyboard confirm action runs a page
 * function through KeyboardConfirmJs in the composition's coroutine scope.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Cars ManagementScreen screen.
 *
 */
@Composable
fun CarManagementScreen(
    carsUrl: String,
    onBackPressed: () -> Unit,
    onCreateCar: () -> Unit,
    onUpdateCars: () -> Unit,
    onSetCarAsPreferred: (String) -> Unit,
) {
    // This scope is cancelled when the composable leaves composition, so any pending
    // keyboard-confirm launch stops with it.
    val coroutineScope = rememberCoroutineScope()

    // Stays null until AndroidView runs the factory, so a back press before that goes straight to
    // onBackPressed.
    val webView = remember { mutableStateOf<ImeWebView?>(null) }

    // Navigates back inside the web view before leaving the screen
    BackHandler(onBack = {
        val view = webView.value
        if (view != null && view.canGoBack()) {
            view.goBack()
        } else {
            onBackPressed()
        }
    })
    // Every captured value is a key, so the lambda handed to AndroidView holds the current
    // callbacks and URL rather than stale ones.
    val factory = remember(coroutineScope, onCreateCar, onUpdateCars, onSetCarAsPreferred, onBackPressed, carsUrl) {
        { context: Context ->
            ImeWebView(context).apply {
                // Both the injected listener script and KeyboardConfirmJs need JavaScript enabled,
                // or page events never reach the bridge.
                settings.javaScriptEnabled = true
                webChromeClient = CarsWebChromeClient()
                // A fresh flag per view; the client injects the page listeners once for each
                // loaded page.
                webViewClient = CarsWebViewClient(
                    onBackPressed = onBackPressed,
                    scriptInjected = AtomicBoolean(false)
                )
                // The injected script calls this object as "Android"
                addJavascriptInterface(
                    JsObjectCars(
                        onCarCreated = onCreateCar,
                        onUpdateCars = onUpdateCars,
                        onSetCarAsPreferred = onSetCarAsPreferred
                    ),
                    "Android"
                )
                setOnEditorAction {
                    coroutineScope.launch {
                        // this@apply is needed because inside launch a bare this is the coroutine
                        // scope, not the web view.
                        KeyboardConfirmJs(this@apply).run()
                    }
                }
                loadUrl(carsUrl)
                // Publishing the view here is what lets BackHandler see the page history.
                webView.value = this
            }
        }
    }

    ModernThemeOverlay(darkMode = false) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = RydTheme.colorTokens.global.background,
                    shape = RectangleShape
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The view fills the column, and imePadding shrinks it while the keyboard is open so
            // focused fields stay visible.
            AndroidView(
                factory = factory,
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .padding(0.dp)
            )
        }
    }
}
