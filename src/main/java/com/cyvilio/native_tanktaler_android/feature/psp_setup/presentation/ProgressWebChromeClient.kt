/*
 * Copies WebView loading progress into Compose state. The raw 0–100 value goes into progress, and
 * loading stays true until a page reports 100.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class ProgressWebChromeClient(
    val progress: MutableFloatState,
    val loading: MutableState<Boolean>,

    ) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progress.floatValue = newProgress.toFloat()
        loading.value = newProgress < 100

    }
}
