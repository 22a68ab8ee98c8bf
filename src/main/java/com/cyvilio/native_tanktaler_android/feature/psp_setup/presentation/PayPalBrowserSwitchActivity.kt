package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.UserCanceledException
import org.koin.android.ext.android.inject

/**
 * Runs the PayPal vault flow through Braintree and finishes once a browser-switch result has been
 * handled.
 */
class PayPalBrowserSwitchActivity : AppCompatActivity(), PayPalListener {

    private val braintreeClient: BraintreeClient by inject()

    /**
     * Created on first use in onResume, once the activity and the injected client both exist.
     */
    private val payPalClient by lazy { PayPalClient(this, braintreeClient) }

    companion object {
        const val REQUEST_CODE = 0
    }

    // A result delivered to the listener ends the switch the same way the callback below does:
    // 602 returns the nonce under PAYPAL_NONCE, 601 a cancel and 600 any other failure.
    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        setResult(602, Intent().putExtra("PAYPAL_NONCE", payPalAccountNonce.string))
        finish()
    }

    override fun onPayPalFailure(error: Exception) {
        setResult(if (error is UserCanceledException) 601 else 600)
        finish()
    }


    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Stored so that getIntent returns the newest intent when onResume runs next.
        setIntent(newIntent)
    }

    override fun onResume() {
        super.onResume()
        payPalClient.setListener(this)

        val result = braintreeClient.deliverBrowserSwitchResult(this)
        if (result == null) {
            // No pending browser switch result: start the PayPal vault flow
            this.payPalClient.tokenizePayPalAccount(this, PayPalVaultRequest())
        } else {
            // Returning from browser app switch
            this.payPalClient.onBrowserSwitchResult(result) { nonce, error ->
                if (nonce != null) onPayPalSuccess(nonce)
                else onPayPalFailure(error ?: Exception("No PayPal nonce"))
            }
        }

    }

}
