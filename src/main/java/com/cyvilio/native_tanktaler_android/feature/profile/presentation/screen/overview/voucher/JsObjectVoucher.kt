/*
 * Bridges a JavaScript call into Kotlin: receiveMessage runs the supplied callback, then returns
 * true.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.voucher

import android.webkit.JavascriptInterface

class JsObjectVoucher(private val onVoucherAdded: () -> Unit) {
    @JavascriptInterface
    fun receiveMessage(): Boolean {
        onVoucherAdded.invoke()

        return true
    }
}
