/*
 * Shows the time left until a stored end time as hours, minutes and seconds, refreshed by
 * CountDownTimeTicker. Registration follows the end time, window attachment and visibility, and
 * tick unregisters itself when the view is hidden or has no end time. An optional string resource
 * can wrap the formatted countdown.
 */
package com.cyvilio.native_tanktaler_android.view.util.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import com.google.android.material.textview.MaterialTextView
import com.cyvilio.native_tanktaler_android.R
import java.util.concurrent.TimeUnit

class CountDownTimerMaterialTextView(context: Context, attributeSet: AttributeSet?) :
    MaterialTextView(context, attributeSet), CountDownTimeTicker.OnTickListener {

    private val recycledStringBuilder by lazy { StringBuilder(12) }

    /**
     * Compared against System.currentTimeMillis, so this holds epoch milliseconds. Zero means no
     * countdown.
     */
    private var endTimeMillis: Long = 0
    @StringRes
    private var additionalFormatResId: Int? = null

    override fun tick() {
        // Returning here leaves the last text in place until the view is registered again.
        val targetTime = if (this.visibility == View.VISIBLE && this.endTimeMillis >= 1) this.endTimeMillis else {
            CountDownTimeTicker.unregister(this)
            return
        }

        // convert time into formatted text
        val remainingMillis = targetTime - System.currentTimeMillis()
        // Example: 3,725,000 ms left gives 1 hour, 2 minutes and 5 seconds, so the hours format
        // gets "1", the minutes format "02" and the seconds format "05", joined by spaces. 45,000
        // ms left gives only the seconds part, with "45".
        val formatted = if (remainingMillis < 0) {
            "-" // End time has already passed
        } else {
            val millisInHour = TimeUnit.HOURS.toMillis(1)
            val millisInMinute = TimeUnit.MINUTES.toMillis(1)
            val millisInSecond = TimeUnit.SECONDS.toMillis(1)

            val hoursRemaining = remainingMillis / millisInHour
            val minutesRemaining = (remainingMillis % millisInHour) / millisInMinute
            val secondsRemaining = (remainingMillis % millisInMinute) / millisInSecond

            recycledStringBuilder.setLength(0)
            // Collect hours
            if (hoursRemaining > 0) {
                recycledStringBuilder.append(resources.getString(R.string.countdown_hours_format, hoursRemaining.toString()))
            }
            if (minutesRemaining > 0) {
                if (hoursRemaining > 0) {
                    recycledStringBuilder.append(' ')
                }
                val minuteString = if (minutesRemaining < 10) "0$minutesRemaining" else minutesRemaining.toString()
                recycledStringBuilder.append(resources.getString(R.string.countdown_minutes_format, minuteString))
            }
            // Seconds are always shown, so a separator is needed whenever hours or minutes precede
            // them.
            if (hoursRemaining > 0 || minutesRemaining > 0) {
                recycledStringBuilder.append(' ')
            }
            val secondString = if (secondsRemaining < 10) "0$secondsRemaining" else secondsRemaining.toString()
            recycledStringBuilder.append(resources.getString(R.string.countdown_seconds_format, secondString))
            // Assemble string
            recycledStringBuilder.toString()
        }


        val resId = additionalFormatResId
        val formattedTime = if (resId != null) {
            // If the wrapper resource is missing or its format does not fit, the bare countdown is
            // shown instead.
            try {
                resources.getString(resId, formatted)
            } catch (e: Exception) {
                formatted
            }
        } else formatted
        // And apply it
        this.text = formattedTime
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes ticking after a reattach, because onDetachedFromWindow unregisters.
        if (endTimeMillis > 0) {
            CountDownTimeTicker.register(this)
        }
    }

    override fun onDetachedFromWindow() {
        CountDownTimeTicker.unregister(this)
        super.onDetachedFromWindow()
    }

    fun setEndTime(@IntRange(from = 0) targetTimeMs: Long) {
        endTimeMillis = targetTimeMs

        if (targetTimeMs <= 0) {
            CountDownTimeTicker.unregister(this)
        } else {
            CountDownTimeTicker.register(this)
            // Ticking at once fills in the text instead of waiting up to half a second for the
            // shared loop.
            tick()
        }
    }

    override fun setVisibility(visibility: Int) {
        // This only registers. Hiding is handled when the next tick sees a non-visible view and
        // unregisters.
        if (this.visibility != visibility && visibility == View.VISIBLE && this.endTimeMillis > 0) {
            // this.visibility (old) != new visibility, so meaningful change was made
            CountDownTimeTicker.register(this)
        }

        super.setVisibility(visibility)
    }

    fun setAdditionalTimerFormattedStringResId(@StringRes stringResId: Int?) {
        additionalFormatResId = stringResId
    }
}
