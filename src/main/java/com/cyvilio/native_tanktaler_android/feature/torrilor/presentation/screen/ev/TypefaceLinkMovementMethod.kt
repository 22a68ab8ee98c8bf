/*
 * Extends LinkMovementMethod so that, when text is attached to a TextView, each clickable span
 * also gets a span built by createTypefaceSpan over the same range, while the base class still
 * handles link clicks.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import android.graphics.Typeface
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView

import com.cyvilio.native_tanktaler_android.main.presentation.utils.createTypefaceSpan

class TypefaceLinkMovementMethod(private val typeface: Typeface) : LinkMovementMethod() {
    override fun initialize(widget: TextView, text: Spannable) {
        // Base setup runs first, then the extra spans are layered on.
        super.initialize(widget, text)

        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)

        // Each span covers exactly its link's start and end; EXCLUSIVE_EXCLUSIVE keeps text typed
        // at either edge out of it. Text with no links gets no spans.
        spans.forEach { span ->
            text.setSpan(
                createTypefaceSpan(typeface),
                text.getSpanStart(span),
                text.getSpanEnd(span),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
