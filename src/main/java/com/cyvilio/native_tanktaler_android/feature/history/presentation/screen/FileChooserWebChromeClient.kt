/*
 * Backs the web view's file chooser with an image picker. It stores the page's result callback in
 * shared Compose state, finds the hosting AppCompatActivity and starts the picker's intent through
 * a launcher owned by HistoryScreen. That screen's result handler later reads the stored callback,
 * sends back the picked Uri and clears the state.
 */
package com.cyvilio.native_tanktaler_android.feature.history.presentation.screen

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import com.github.dhaval2404.imagepicker.ImagePicker

class FileChooserWebChromeClient(
    private val fileChooserState: MutableState<ValueCallback<Array<Uri>>?>,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        fileChooserState.value = filePathCallback
        var activity: AppCompatActivity? = null
        var ctx: Context? = context
        // Walks the ContextWrapper chain through baseContext until it finds an AppCompatActivity.
        // A context that is neither an AppCompatActivity nor a ContextWrapper ends the search, and
        // activity stays null.
        while (ctx != null) {
            if (ctx is AppCompatActivity) {
                activity = ctx
                break
            } else if (ctx !is ContextWrapper) {
                break
            }
            ctx = ctx.baseContext
        }
        activity?.let {
            ImagePicker.Builder(it).createIntent { intent ->
                launcher.launch(intent)
            }
        }
        return true
    }
}
