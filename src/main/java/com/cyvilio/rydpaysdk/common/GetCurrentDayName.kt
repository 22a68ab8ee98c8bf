/*
 * Date helpers: today's weekday name in the device's local time zone, and whole seconds elapsed
 * since an ISO-8601 instant string.
 */
package com.cyvilio.rydpaysdk.common

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Yields the enum name in capitals, e.g. MONDAY.
 */
fun currentDayName(): String =
    Clock.System.now()
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .date
        .dayOfWeek
        .name

fun secondsSince(date: String): Long {
    // Empty input returns 0; a timestamp 90 seconds old returns 90.
    return if (date.isEmpty().not()) {
        val instantInUtc: Instant = Clock.System.now()
        val sinceInUtc: Instant = Instant.parse(date)

        instantInUtc.epochSeconds - sinceInUtc.epochSeconds
    } else {
        0L
    }
}
