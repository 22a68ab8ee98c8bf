package com.cyvilio.native_tanktaler_android.view.util

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

/**
 * A [URLSpan] without underline that runs [onClick] instead of opening a URL
 */
class CustomClickableSpan(val onClick: (() -> Unit)?) : URLSpan("") {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the link color but drops the underline.
        ds.isUnderlineText = false
        ds.color = ds.linkColor
    }

    /**
     * Replaces URLSpan's URL handling; a null onClick makes taps do nothing.
     */
    override fun onClick(widget: View) {
        onClick?.invoke()
    }
}
