/*
 * Continues an HTTP request once a configuration lookup completes. With a configuration, it passes
 * the stored url, token, authorization and headers on through client.f, wrapping the caller's
 * callback in a ResultForwarder. Without one, it reports the exception to the callback.
 */
package app.payment.callbacks

import com.braintreepayments.api.Authorization
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Configuration
import com.braintreepayments.api.ConfigurationCallback
import com.braintreepayments.api.HttpResponseCallback
import ratelimit.ResultForwarder

class ConfigurationResultCallback(
    @JvmField val client: BraintreeClient,
    @JvmField val url: String,
    @JvmField val token: String,
    @JvmField val authorization: Authorization,
    @JvmField val headers: Map<String, String>,
    @JvmField val callback: HttpResponseCallback
) : ConfigurationCallback {

    override fun b(configuration: Configuration?, exception: Exception?) {
        if (configuration != null) {
            client.f.b(
                url,
                token,
                configuration,
                authorization,
                headers,
                ResultForwarder(client, url, callback, 3)
            )
        } else {
            // The response argument is null here, so the callback gets only the failure.
            callback.a(null, exception)
        }
    }
}
