package com.cyvilio.native_tanktaler_android.core.presentation.screen.util

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

/**
 * A link-styled span without underline that runs the given action when clicked.
 *
 * @property onClickAction action to run on click, or null to do nothing.
 */

class CustomClickableSpan(private val onClickAction: (() -> Unit)?): URLSpan("") {

    /**
     * Replaces the base click entirely, so the URL passed to the base class is never opened; a
     * null action makes the click do nothing.
     */
    override fun onClick(widget: View) {
        onClickAction?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super, which turns the underline on and applies the link color.
        ds.isUnderlineText = false
        ds.color = ds.linkColor
    }
}
