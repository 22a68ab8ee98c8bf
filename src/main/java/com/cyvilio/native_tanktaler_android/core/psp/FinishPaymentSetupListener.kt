/*
 * Outcome callbacks for FinishPaymentSetupJob, which calls at most one of them, once.
 */
package com.cyvilio.native_tanktaler_android.core.psp

interface FinishPaymentSetupListener {

    fun onSuccess()
    fun onError()
}
