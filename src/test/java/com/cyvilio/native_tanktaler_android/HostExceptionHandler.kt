package com.cyvilio.native_tanktaler_android

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * The host's default handler for exceptions on background threads: Android has one, a plain JVM
 * has none, and Crashlytics' handler ends the process when it finds none (which would end the
 * whole test run). Here the exception is printed, as Robolectric does without Crashlytics.
 */
class HostExceptionHandler : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught on ${thread.name}:")
            error.printStackTrace()
        }
    }
}
