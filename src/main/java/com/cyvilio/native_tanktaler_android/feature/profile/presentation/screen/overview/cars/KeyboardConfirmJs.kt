package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars

import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView

/**
 * This is to be called when the OK-button is clicked
 *
 */
class KeyboardConfirmJs(private val webView: ImeWebView) {

    fun run() {
        // The page must define a global onKeyBoardConfirm function; its result is ignored.
        webView.evaluateJavascript(
            "onKeyBoardConfirm()"
        ) { }
    }
}
