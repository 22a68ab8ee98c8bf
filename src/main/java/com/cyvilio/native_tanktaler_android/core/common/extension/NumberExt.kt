package com.cyvilio.native_tanktaler_android.core.common.extension

import java.text.NumberFormat

/**
 * The number in the device locale with at most one decimal, e.g. 36.04 gives "36" and 36.25
 * gives "36.2".
 */
fun Double.formatNumber(): String =
    NumberFormat.getNumberInstance().apply { maximumFractionDigits = 1 }.format(this)
