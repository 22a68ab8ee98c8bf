package com.cyvilio.native_tanktaler_android.util.functions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.text.DateFormat
import java.util.Calendar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** General helpers of the older screens and models. */
object Util {

    /** The one Jackson mapper of the app; unknown JSON fields are skipped. */
    private val mapper: ObjectMapper by lazy {
        ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    @JvmStatic
    fun objectMapper(): ObjectMapper = mapper

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

    /** The value a fraction [t] of the way from [from] to [to]. */
    @JvmStatic
    fun lerp(t: Float, from: Float, to: Float): Float = from + (to - from) * t

    @JvmStatic
    fun roundToInt(value: Double?): Int = Math.round(value ?: 0.0).toInt()

    @JvmStatic
    fun orZero(value: Double?): Double = value ?: 0.0

    @JvmStatic
    fun orZero(value: Long?): Long = value ?: 0L

    @JvmStatic
    fun isZero(value: Number?): Boolean = value != null && value.toDouble() == 0.0

    @JvmStatic
    fun getCurrentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /** The date in the locale's medium form; null gives an empty string. */
    @JvmStatic
    fun formatDate(date: Date?): String =
        if (date == null) "" else DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)

    /** Shows the view and fades it in from transparent. */
    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View, startDelay: Long = 0L, animDuration: Long = 300L) {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setStartDelay(startDelay).setDuration(animDuration).start()
    }

    /** Fades the view out, then hides it. */
    @JvmStatic
    @JvmOverloads
    fun fadeOut(view: View, startDelay: Long = 0L, animDuration: Long = 300L) {
        view.animate().cancel()
        view.animate().alpha(0f).setStartDelay(startDelay).setDuration(animDuration)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }

    /** Lets the links in the view's text be tapped. */
    @JvmStatic
    fun enableLinks(textView: TextView) {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Hours and minutes, e.g. 5,400,000 ms -> "1:30". */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val minutes = durationMs / 60_000L
        return String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60)
    }

    /** The month's short name, e.g. "Mar". */
    @JvmStatic
    fun formatMonth(timestampMs: Long): String =
        SimpleDateFormat("MMM", Locale.getDefault()).format(Date(timestampMs))

    /** Makes [label] within the view's text a link that runs [action] when tapped. */
    @JvmStatic
    fun addClickableSpan(textView: TextView?, label: String, action: Runnable) {
        val text = textView?.text?.toString() ?: return
        val start = text.indexOf(label)
        if (start < 0) return
        val spannable = SpannableString(text)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action.run()
        }, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setText(spannable, TextView.BufferType.SPANNABLE)
        enableLinks(textView)
    }

    /** The date in the locale's short form, or null without a date. */
    @JvmStatic
    fun getShortDate(date: Date?): String? = date?.let { DateFormat.getDateInstance(DateFormat.SHORT).format(it) }

    @JvmStatic
    fun copyToClipboard(text: CharSequence?, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
