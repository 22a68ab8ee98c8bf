/*
 * Serves as a no-argument function that resolves an AnalyticsTracker by class through a call chain
 * starting at the stored component callbacks.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import android.content.ComponentCallbacks
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import lib.android.paypal.com.magnessdk.network.PayPalCertificate
import org.koin.core.qualifier.Qualifier

class AnalyticsTrackerInjector(private val callbacks: ComponentCallbacks, qualifier: Qualifier?, function: (() -> Any?)?) : () -> Any? {
	// The passed qualifier and parameters are not kept; the lookup always uses none.
	private val qualifier: Qualifier? = null
	private val function: (() -> Any?)? = null

	override fun invoke(): Any? {
		// The chain runs anew on every invoke; this class keeps no result between calls.
		return PayPalCertificate.k(callbacks).a.c().a(AnalyticsTracker::class, qualifier, function)
	}
}
