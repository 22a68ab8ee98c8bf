package com.cyvilio.native_tanktaler_android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScratchTest {
    @Test
    fun loads() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val s = app.getString(R.string.app_name)
        println("APP NAME: " + s)
        assertTrue(s.isNotEmpty())
    }
}
