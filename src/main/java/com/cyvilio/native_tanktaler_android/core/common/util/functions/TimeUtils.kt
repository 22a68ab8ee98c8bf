/*
 * Formats times as 24-hour HH:mm; parsing reads ISO local times like "14:30" without any zone
 * conversion.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.functions

import java.time.LocalTime
import java.time.format.DateTimeFormatter

fun LocalTime.formatTime(): String = format(DateTimeFormatter.ofPattern("HH:mm"))

fun parseUtcTime(timeInUtc: String): LocalTime = LocalTime.parse(timeInUtc)
