/*
 * Finishes a payment setup after a HEAD request to the success URL and reports the outcome once to
 * a weakly held listener. A HEAD error reports failure. A HEAD success schedules a 10-second
 * timeout and passes this job to account.m. After that, the first of onAccountFeaturesLoaded,
 * onAccountFeaturesFailed or the timeout reports success. Every callback returns early while
 * stopped is true. The listener reference is cleared on the first notification, so later callbacks
 * notify no one.
 */
package com.cyvilio.native_tanktaler_android.core.psp

import android.os.Handler

import com.android.volley.VolleyError
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount
import com.cyvilio.native_tanktaler_android.core.requests.GenericHEADRequest
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.ryd.utils.RydLog

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class FinishPaymentSetupJob(
    private val successUrl: String,
    private val core: Core,
    private val account: CoreModuleAccount,
    listener: WeakReference<FinishPaymentSetupListener>
) : GenericHEADRequest.IGenericHEADRequestListener, CoreModuleAccount.LoadAccountFeaturesListener {

    //
    // State
    //

    var done: Boolean = false
    var stopped: Boolean = false

    //
    // Dependencies
    //

    private var listenerRef: WeakReference<FinishPaymentSetupListener>? = listener

    //
    // Lazy // Helper
    //

    private val handler = TTHandler()

    /**
     * Fires after 10 000 ms (TimeUnit.SECONDS.toMillis(10)) unless one of the account-feature
     * callbacks removes it first.
     */
    private val loadAccountTimeout: Runnable = object : Runnable {
        override fun run() {
            RydLog.logWarning(this, "TimeOut when refreshing data sources. " +
                           "Reporting success anyway, as the actual subscription succeeded.")
            notifyFinished()
        }
    }

    /**
     * Created on first access of value, with this job as its listener.
     */
    private val headRequest: Lazy<GenericHEADRequest> = lazy {
        GenericHEADRequest(successUrl, this)
    }

    //
    // Callbacks
    //

    override fun handleSuccess(req: GenericHEADRequest) {
        if (stopped) {
            return
        }

        // Start refreshing the data and listening for the result
        RydLog.logWarning(this, "Base payment setup finished successfully! " +
                       "Now: Refreshing data before notifying success...")
        handler.postDelayed(loadAccountTimeout, TimeUnit.SECONDS.toMillis(10))
        account.m(this)
    }

    override fun handleError(req: GenericHEADRequest, e: VolleyError?) {
        if (stopped) {
            return
        }

        notifyFailed()
    }

    override fun onAccountFeaturesLoaded() {
        if (stopped) {
            return
        }

        handler.removeCallbacks(loadAccountTimeout)
        notifyFinished()
    }

    /**
     * A failure here also reports success, as the timeout does. Only a HEAD request error leads to
     * onError.
     */
    override fun onAccountFeaturesFailed() {
        if (stopped) {
            return
        }

        handler.removeCallbacks(loadAccountTimeout)
        notifyFinished()
    }

    //
    // Helper
    //

    private fun notifyFinished() {
        if (stopped) {
            return
        }

        // This is null if the listener was already notified or has been garbage-collected. For
        // example, if the timeout has already fired, a late onAccountFeaturesLoaded reaches here
        // with listenerRef null and calls nothing.
        val listener = listenerRef?.get()

        // Finish setup
        listenerRef = null

        // Notify callback (Success)
        listener?.onSuccess()
    }

    private fun notifyFailed() {
        if (stopped) {
            return
        }

        val listener = listenerRef?.get()

        // Finish setup
        listenerRef = null

        // Notify callback (Error)
        listener?.onError()
    }
}
