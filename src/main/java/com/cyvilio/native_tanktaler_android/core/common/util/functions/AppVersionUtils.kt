/*
 * Builds a one-line device description from the model, the OS release and the current window size
 * in pixels, and keeps the first result in a file-level cache so later calls skip the window
 * measurement.
 */
@file:JvmName("AppVersionUtils")

package com.cyvilio.native_tanktaler_android.core.common.util.functions

import android.content.Context
import android.graphics.Rect
import android.os.Build
import androidx.window.layout.WindowMetricsCalculator

private var cachedDeviceInfo = ""

fun describeDevice(context: Context): String {
    if (cachedDeviceInfo.isNotEmpty()) {
        return cachedDeviceInfo
    }
    // If measuring throws, both stay 0 and "0x0" is cached like any other result.
    var height = 0
    var width = 0
    try {
        val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context)
        val rect = windowMetrics.bounds.let { bounds -> Rect(bounds.left, bounds.top, bounds.right, bounds.bottom) }
        height = rect.height()
        width = rect.width()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ("Android [" + Build.MODEL + "," + Build.VERSION.RELEASE + "," + width + "x" + height + "]").also { cachedDeviceInfo = it }
}
