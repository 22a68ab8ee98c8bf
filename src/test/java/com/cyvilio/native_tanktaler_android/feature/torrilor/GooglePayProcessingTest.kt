/*
 * Builds the Google Pay delegate on a Robolectric application, asks it whether Google Pay is ready
 * and runs one payment through GooglePaymentProcessor, then drains the main looper so that both
 * calls' callbacks have run before the results are checked.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GooglePayDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.PaymentsUtil
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.GooglePaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Google Pay as the pay flow reaches it: without the wallet the method is not offered, and a
 * payment sheet that is closed without paying ends as a failure with nothing authorised.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GooglePayProcessingTest {

    @Test
    fun googlePayIsNotOfferedAndAClosedSheetPaysNothing() {
        FirebaseFeatureFlagsProvider.initializeRemoteConfig()
        val delegate = GooglePayDelegate(
            ApplicationProvider.getApplicationContext<Application>(),
            PaymentsUtil(FirebaseFeatureFlagsProvider)
        )
        // Stays null until a callback runs, so the false checked below shows that the not-ready
        // callback ran, not merely that neither did.
        var ready: Boolean? = null
        delegate.isReadyToPay2({ ready = true }, { ready = false })

        // Every result the processor reports is kept, so the size check below catches a second
        // callback as well as a missing one.
        val results = mutableListOf<PaymentResult>()
        GooglePaymentProcessor(delegate).processPayment("12.35", "EUR", "DE", "merchant-1") { results += it }
        // Runs the tasks queued on the main looper, so any callback posted there has run before
        // the assertions.
        ShadowLooper.idleMainLooper()

        assertEquals(false, ready)
        assertEquals(1, results.size)
        val failure = results.single()
        assertTrue(failure is PaymentResult.Failure && failure.resolvableApiException == null)
    }
}
