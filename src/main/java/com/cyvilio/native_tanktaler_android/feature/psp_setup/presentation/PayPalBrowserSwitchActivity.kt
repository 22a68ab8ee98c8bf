package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalVaultRequest
import org.koin.android.ext.android.inject

/**
 * Runs the PayPal vault flow through Braintree and finishes once a browser-switch result has been
 * handled.
 */
class PayPalBrowserSwitchActivity : AppCompatActivity() {

    private val braintreeClient: BraintreeClient by inject()

    /**
     * Created on first use in onResume, once the activity and the injected client both exist.
     */
    private val payPalClient by lazy { PayPalClient(this, braintreeClient) }

    companion object {
        const val REQUEST_CODE = 0
    }


    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Stored so that getIntent returns the newest intent when onResume runs next.
        setIntent(newIntent)
    }

    override fun onResume() {
        super.onResume()
        val payPalClient = payPalClient
        payPalClient.c = this
        val pendingResult = payPalClient.f
        if (pendingResult != null) {
            payPalClient.c(pendingResult)
        }

        val result = braintreeClient.a(this)
        if (result == null) {
            // No pending browser switch result: start the PayPal vault flow
            this.payPalClient.g(this, PayPalVaultRequest())
        } else {
            // Returning from browser app switch
            this.payPalClient.e(result) { _, _ ->
                finish()
            }
        }

    }

}
