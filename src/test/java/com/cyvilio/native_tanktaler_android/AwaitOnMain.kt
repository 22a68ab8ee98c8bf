package com.cyvilio.native_tanktaler_android

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, its clock moving on with the wall clock (the app's listener lists post
 * with a short delay), until [condition] holds.
 */
fun awaitOnMain(what: String, times: Int = 500, condition: () -> Boolean) {
    repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}
