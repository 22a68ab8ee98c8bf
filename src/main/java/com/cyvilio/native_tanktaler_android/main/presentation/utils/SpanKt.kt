package com.cyvilio.native_tanktaler_android.main.presentation.utils

import android.graphics.Typeface
import android.os.Build
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan

/**
 * Creates a [MetricAffectingSpan] to set [Typeface] targeted for multiple Android versions.
 */
fun createTypefaceSpan(typeface: Typeface): MetricAffectingSpan =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // The TypefaceSpan(Typeface) constructor exists only from API 28, so older versions use
        // the legacy span.
        TypefaceSpan(typeface)
    } else {
        LegacyTypefaceSpan(typeface)
    }
