/*
 * Hosts a WebView that loads a payment provider's subscription page taken from the navigation
 * arguments and watches its navigations for the success and error addresses from the same
 * arguments. When a requested URL matches one of them by host and path, the fragment leaves
 * through the nav controller, either to the success screen with the method name and the full URL
 * or to a provider-error screen. A page load error goes to a generic loading-error screen instead.
 * A progress bar follows loading. All of this is wired only when the fragment has arguments.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.view.util.CustomTrustWebViewClient
import com.cyvilio.ryd.BackendEnvironment
import com.cyvilio.ryd.utils.RydLog

class WebPaymentMethodFragment : Fragment(R.layout.fragment_web_payment_method) {

    /**
     * Starts as the UNKNOWN type name and is replaced from the arguments in onViewCreated;
     * navigateToSuccess sends whatever value it holds at that moment.
     */
    var paymentMethodName: String = AccountFeaturePSPProviderMethodType.UNKNOWN.name

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            val args = WebPaymentMethodFragmentArgs.fromBundle(it)
            val subscriptionUrl = args.subscriptionUrls?.subscription
            // A parse failure is caught and yields null, so bad argument URLs do not crash view
            // setup.
            val successUri = try {
                Uri.parse(args.subscriptionUrls?.success)
            } catch (e: Exception) {
                null
            }
            val errorUri = try {
                Uri.parse(args.subscriptionUrls?.error)
            } catch (e: Exception) {
                null
            }

            // Tints the progress drawable with the app colour so the bar matches the theme.
            val progressBarDrawable = requireView().findViewById<ProgressBar>(R.id.paymentMethodProgress).progressDrawable
            progressBarDrawable.setColorFilter(ContextCompat.getColor(view.context, R.color.waterBlue), PorterDuff.Mode.SRC_IN)
            requireView().findViewById<WebView>(R.id.paymentMethodWebView).settings.javaScriptEnabled = true
            requireView().findViewById<WebView>(R.id.paymentMethodWebView).webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // The callback can fire after the fragment's view is gone, and requireView
                    // would throw then, so the nullable view is checked first.
                    if (this@WebPaymentMethodFragment.view?.findViewById<ProgressBar>(R.id.paymentMethodProgress) != null) {
                        requireView().findViewById<ProgressBar>(R.id.paymentMethodProgress).progress = newProgress
                        // For example, progress 40 keeps the bar shown, and 100 hides it until the
                        // next load starts.
                        requireView().findViewById<ProgressBar>(R.id.paymentMethodProgress).visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                    }
                }
            }
            requireView().findViewById<WebView>(R.id.paymentMethodWebView).webViewClient = object : CustomTrustWebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    RydLog.logVerbose(this, "Page finished: $url")
                    super.onPageFinished(view, url)
                }

                // Only logs; unlike the other callbacks, it does not call the super
                // implementation.
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    RydLog.logVerbose(this, "Page started: $url")
                }

                // Any error reported through this callback leaves the web page for the generic
                // loading-error screen, whichever resource failed.
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    navigateToLoadingError()
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    // The decision to proceed or cancel is left to CustomTrustWebViewClient; this
                    // override only adds a warning log.
                    RydLog.logWarning(this, "SSL error: $error")
                    super.onReceivedSslError(view, handler, error)
                }

                // Intercepts the provider's redirect to the success or error URL
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    RydLog.logVerbose(this, "Should override url loading: $url")
                    try {
                        val uri = Uri.parse(url)
                        if (uri.host == successUri?.host && uri.path == successUri?.path) {
                            RydLog.logInfo(this, "Found success URL")
                            // The full URL, query included, goes to the success screen so that
                            // screen can read any result parameters.
                            navigateToSuccess(paymentMethodName, url)
                            // Returning true stops the WebView from loading the redirect itself,
                            // because the fragment is navigating away.
                            return true
                        } else if (uri.host == errorUri?.host && uri.path == errorUri?.path) {
                            RydLog.logInfo(this, "Found ERROR URL")
                            navigateToProviderError()
                            return true
                        }
                    } catch (e: Exception) {
                        // Only logged; control falls through to return false.
                        RydLog.logWarning(this, "WebView navigated to invalid Uri:\n$url")
                    }
                    // False lets the WebView load any URL that is neither the success address nor
                    // the error address.
                    return false
                }
            }
            // The setting is static and applies to every WebView in the app process, and it is
            // turned on only for non-production backends.
            if (!BackendEnvironment.isProduction) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            requireView().findViewById<WebView>(R.id.paymentMethodWebView).loadUrl(subscriptionUrl)
            // WebView callbacks run later on the main thread, so this value is set before any
            // redirect can reach navigateToSuccess.
            paymentMethodName = args.paymentMethodName
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun navigateToSuccess(methodName: String, url: String?) {
        findNavController().navigate(
            WebPaymentMethodFragmentDirections.navigateToSuccess(methodName, url),
        )
    }

    /**
     * Shares the error destination with navigateToProviderError; only the title and message
     * strings differ.
     */
    private fun navigateToLoadingError() {
        findNavController().navigate(
            WebPaymentMethodFragmentDirections.navigateToError(
                getString(R.string.GENERAL_loading_error_title),
                getString(R.string.GENERAL_loading_site_error),
                getString(R.string.GENERAL_btn_back),
            ),
        )
    }

    private fun navigateToProviderError() {
        findNavController().navigate(
            WebPaymentMethodFragmentDirections.navigateToError(
                getString(R.string.PAYMENTSETUP_METHOD_error_provider_error_title),
                getString(R.string.PAYMENTSETUP_METHOD_error_provider_error_message),
                getString(R.string.GENERAL_btn_back),
            ),
        )
    }

}
