/*
 * Passes WebView navigation, load errors and SSL errors to caller-supplied callbacks. Load and SSL
 * failures are reported as ScaWebErrorEvent tracking events. On an SSL error, the load proceeds
 * only if the server certificate fully matches one of the extra trusted certificates. Otherwise a
 * localized error is handed to handleUrl as an encoded error URL, and the request is cancelled.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import android.content.res.Resources
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.certificate.CustomTrustedCertificates
import com.cyvilio.native_tanktaler_android.core.data.model.user.ErrorDescriptionDto
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.ryd.analytics.sdk.events.ScaWebErrorEvent

import java.net.URLEncoder

import kotlin.text.Charsets

internal class ScaScreenWebViewClient(
    private val handleUrl: (String) -> Boolean,
    private val handleAppLink: (String) -> Unit,
    private val onPayUiEvent: (TorriLorScreensUIEvent) -> Unit,
    private val resources: Resources
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Any URL starting with "http", including https, goes to handleUrl, whose result decides
        // whether the WebView skips the load; every other scheme goes to handleAppLink and is
        // never loaded.
        return if (request.url.toString().startsWith("http")) {
            handleUrl(request.url.toString())
        } else {
            handleAppLink(request.url.toString())
            true
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError) {
        val event = ScaWebErrorEvent(error.description.toString(), error.errorCode)
        onPayUiEvent(TorriLorScreensUIEvent.TrackRydEvent(event))
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError) {
        // This is tracked before any decision, so every SSL error is reported even when the
        // certificate is later accepted.
        onPayUiEvent(TorriLorScreensUIEvent.TrackRydEvent(ScaWebErrorEvent("SSL ERROR! ${error.url}", error.primaryError)))

        val sslCertificate = error.certificate

        val certificates = CustomTrustedCertificates.certificateResIds

        val certificateBundle = SslCertificate.saveState(sslCertificate)
        for (baseCertificate in CustomTrustedCertificates.extraCertificates) {
            // The string comparison only picks candidates, and the bundle comparison below makes
            // the decision.
            if (sslCertificate.toString() == baseCertificate.toString()) {
                // Proceed only if every saved field matches the bundled trusted certificate
                val baseCertificateBundle = SslCertificate.saveState(baseCertificate)
                var authorizedForProceed = true
                // Only keys of the trusted bundle are checked, and byte arrays need contentEquals
                // because == on arrays compares references.
                for (key: String in baseCertificateBundle.keySet()) {
                    val receivedValue: Any? = certificateBundle.get(key)
                    val trustedValue: Any? = baseCertificateBundle.get(key)
                    if (receivedValue is ByteArray && trustedValue is ByteArray) {
                        if (!receivedValue.contentEquals(trustedValue)) {
                            authorizedForProceed = false
                            break
                        }
                    } else {
                        // A key absent from the received bundle gives null and does not block
                        // proceeding; only a present, differing value does.
                        if (receivedValue != null && receivedValue != trustedValue) {
                            authorizedForProceed = false
                            break
                        }
                    }
                }

                if (authorizedForProceed) {
                    handler?.proceed()
                    return
                } else {
                    // On a mismatch, the loop moves on to the next trusted certificate.
                    continue
                }
            }
        }

        val errorList: List<String> = listOf(resources.getString(R.string.info_failed_sec))

        val errorDto: ErrorDescriptionDto = ErrorDescriptionDto(
            resources.getString(R.string.info_failed),
            errorList
        )

        val jsonErrorDto: String = Gson().toJson(errorDto)

        // The JSON is encoded so it can travel as a single query parameter value.
        val urlEncodedErrorDto: String = URLEncoder.encode(jsonErrorDto, Charsets.UTF_8.name())

        val errorUrl: String = "https://pay.example?errorDescription=$urlEncodedErrorDto"
        handleUrl(errorUrl)

        // The handler is cancelled after handleUrl so the failed load stops; a null handler is
        // skipped.
        handler?.cancel()
    }
}
