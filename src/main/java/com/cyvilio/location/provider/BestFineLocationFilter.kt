package com.cyvilio.location.provider

import android.location.Location

/*
 From multiple locations pick the most accurate one among those younger than
 MAX_LOCATION_AGE_MILLIS. On equal accuracy the older location wins.
*/
fun List<Location>.pickMostAccurateRecent(): Location? {
    // only consider locations younger than MAX_LOCATION_AGE_MILLIS
    val minTime = System.currentTimeMillis() - MAX_LOCATION_AGE_MILLIS
    // Only locations strictly younger than MAX_LOCATION_AGE_MILLIS are kept, and null entries are
    // skipped.
    val recent = filterNotNull().filter { it.time > minTime }
    // most accurate first, on equal accuracy the older one first
    val accurate = recent.sortedWith(compareBy<Location> { it.accuracy }.thenBy { it.time })
    // Null when the list is empty or every location is too old.
    return accurate.firstOrNull()
}
