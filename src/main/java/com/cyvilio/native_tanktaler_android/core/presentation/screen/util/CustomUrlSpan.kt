package com.cyvilio.native_tanktaler_android.core.presentation.screen.util

import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.cyvilio.ryd.utils.RydLog

/**
 * A clickable span that opens the corresponding URL
 *
 * The underline is removed and the link is drawn in [color]
 *
 * @property color Color of the link
 */
class CustomUrlSpan : URLSpan {

    private val color: Int

    constructor(url: String, color: Int) : super(url) {
        this.color = color
    }

    @Suppress("unused") // Constructor needed for the Creator to work
    constructor(p: Parcel) : super(p) {
        // The color is never written to the parcel, so a span rebuilt from a parcel draws in this
        // fixed fallback color.
        color = 0xFFFF00FF.toInt()
    }

    /**
     * Parcelable needs a static CREATOR so that unparceling builds this subclass and not a plain
     * URLSpan.
     */
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<CustomUrlSpan> =
            object : Parcelable.Creator<CustomUrlSpan> {
                override fun createFromParcel(p: Parcel): CustomUrlSpan =
                    CustomUrlSpan(p)

                override fun newArray(size: Int): Array<CustomUrlSpan?> =
                    arrayOfNulls(size)
            }
    }

    override fun onClick(widget: View) {
        // Opening the link starts an activity; any failure, such as no app handling the URL, is
        // logged instead of crashing.
        try {
            super.onClick(widget)
        } catch (e: Exception) {
            RydLog.logInfo(this, "Could not open link '$url': $e")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)

        with(ds) {
            isUnderlineText = false
            color = this@CustomUrlSpan.color
        }
    }

    /**
     * Only the base URL is written, matching the Parcel constructor, which restores the URL but
     * not the color.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        super.writeToParcel(p, flags)
        RydLog.logVerbose(this, "NOT ACTUALLY PARCELABLE!")
    }
}
