/*
 * Runs a web-based payment method setup inside a WebView and turns the page's navigations into
 * payment setup outcomes on the shared view model. When the view model emits a WebViewFlow state,
 * the observer parses the success and error URLs, installs a WebViewClient that checks each
 * navigation against them, and then loads the subscription URL. Reaching the success URL passes
 * the URI to handleSuccess. Reaching the error URL, or failing to open an external link, posts an
 * Error state. Other non-web links are handed to an external app, and a WebChromeClient separately
 * drives the progress bar.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.TxnPspSetupFragmentWebPaymentMethodBinding
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIErrorType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.native_tanktaler_android.view.util.functions.ExternalAppsLauncher
import com.cyvilio.ui_library.viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PSPSetupWebPaymentMethodFragment : Fragment(R.layout.txn_psp_setup_fragment_web_payment_method) {

    private val viewBinding by viewBinding(TxnPspSetupFragmentWebPaymentMethodBinding::bind)

    /**
     * Scoped to the host activity, so the states and flags this fragment writes are seen by
     * anything else in that activity that obtains the same view model.
     */
    private val viewModel: PSPSetupViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before any URL is loaded so the subscription page can run scripts from its first
        // load.
        viewBinding.pspSetupMethodWebView.settings.javaScriptEnabled = true
        viewBinding.pspSetupMethodWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                // The callback can arrive after the view is detached, so the progress bar is only
                // updated while it is still attached.
                if (viewBinding.pspSetupMethodProgress.isAttachedToWindow) {
                    viewBinding.pspSetupMethodProgress.progress = progress
                    // Example: progress 40 shows the bar at 40, and progress 100 hides it. A later
                    // load that reports less than 100 makes it visible again.
                    viewBinding.pspSetupMethodProgress.visibility = if (progress >= 100) View.GONE else View.VISIBLE
                }
            }
        }
        // Tied to the view lifecycle, so updates stop when the view is destroyed. Each WebViewFlow
        // emission replaces the WebViewClient and reloads the subscription URL.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state is PSPSetupUIState.WebViewFlow) {
                //Make it impossible to navigate with the webview without subscriptionUrl
                val subscriptionUrl = state.urls.subscription
                // With no subscription URL there is nothing to load, so the flow switches to a
                // loading error instead of leaving the WebView blank.
                if (subscriptionUrl == null) {
                    Log.e("PSPSetup : WebFragment", "Unexpected subscriptionUrl null. Showing loading error.")
                    viewModel.mutableUiState.value = PSPSetupUIState.Error(PSPSetupUIErrorType.LOAD_SUBSCRIPTION_ERROR)
                    // Returning here loads nothing and keeps whatever WebViewClient was installed
                    // before.
                    return@observe
                } else {

                    //Use the subscriptionUrl, successUrl and errorUrl in this scope
                    with(state.urls) {
                        // Parsed once per state, so each navigation only compares host and path.
                        // Any exception thrown while parsing leaves the value null.
                        val validSuccessUrl = try {
                            Uri.parse(state.urls.success)
                        } catch (e: Exception) {
                            null
                        }
                        val validErrorUrl = try {
                            Uri.parse(state.urls.error)
                        } catch (e: Exception) {
                            null
                        }
                    //Set up the webView
                        viewBinding.pspSetupMethodWebView.webViewClient = object : WebViewClient() {
                            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                                Log.v("PSPSetup : WebFragment", "WebView page started ")
                            }

                            override fun onPageFinished(view: WebView, url: String) {
                                Log.v("PSPSetup : WebFragment", "WebView page finished")
                                super.onPageFinished(view, url)
                            }

                            // Becomes an error only while subscriptionLoaded is exactly false. A
                            // true or null value ignores the failure and leaves the current state
                            // unchanged.
                            override fun onReceivedError(
                                view: WebView,
                                errorCode: Int,
                                description: String,
                                failingUrl: String
                            ) {
                                //We dont know what type of error is this, we know only if there is any subscription received already
                                //If not, we can consider this as LOAD_SUBSCRIPTION_ERROR
                                if (viewModel.subscriptionLoaded.value == false) {
                                    viewModel.mutableUiState.value = PSPSetupUIState.Error(PSPSetupUIErrorType.LOAD_SUBSCRIPTION_ERROR)
                                }
                            }

                            // After logging, it defers to the default handling, which cancels the
                            // load.
                            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                                Log.w("PSPSetup : WebFragment", "WebView SSL error: $error")
                                super.onReceivedSslError(view, handler, error)
                            }

                            // The checks run in order: success URL, then error URL, then non-web
                            // links. Returning true stops the WebView from loading the URL, and
                            // returning false lets it load.
                            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                                val errorType = PSPSetupUIErrorType.PROVIDER_ERROR
                                Log.v("PSPSetup : WebFragment", "WebView should override url loading")
                                return try {
                                    val requestUri = Uri.parse(url)
                                    when {
                                        // Only host and path are compared, so a URL with the
                                        // success host and path plus any query string still
                                        // matches, and the full URI goes to handleSuccess.
                                        requestUri.host == validSuccessUrl?.host && requestUri.path == validSuccessUrl?.path -> {
                                            // The webview has reached a valid Success URI
                                            Log.d("PSPSetup : WebFragment", "WebView found success URL")
                                            viewModel.handleSuccess(requestUri)
                                            true // end navigation
                                        }

                                        requestUri.host == validErrorUrl?.host && requestUri.path == validErrorUrl?.path -> {
                                            // The webview has reached a valid Error URI
                                            Log.d("PSPSetup : WebFragment", "WebView found ERROR URL")
                                            // The error page is always reported as a provider
                                            // error, whatever the page itself says.
                                            viewModel.mutableUiState.value = PSPSetupUIState.Error(errorType)
                                            true // end navigation
                                        }

                                        // Matches URLs whose text contains neither "http" nor
                                        // "paypal", such as a custom-scheme link. These are
                                        // offered to an external app instead of being loaded in
                                        // the WebView.
                                        !requestUri.toString().contains("http") && !requestUri.toString().contains("paypal") -> {

                                            val openedActivity = ExternalAppsLauncher.openLink(
                                                requireContext(),
                                                url
                                            )
                                            if (openedActivity) {
                                                // Records that the flow moved to another app.
                                                // Returning true then keeps the WebView from trying
                                                // to load the link itself.
                                                viewModel.externalAppLaunched.postValue(true)
                                                true
                                            } else {
                                                // No app could open the link, so the setup is
                                                // reported as a provider error. The false return
                                                // still lets the WebView attempt the URL.
                                                viewModel.mutableUiState.value = PSPSetupUIState.Error(errorType)
                                                false
                                            }
                                        }

                                        else -> {
                                            // Neither success or error. In this case, load the webview as usual
                                            false
                                        }
                                    }
                                } catch (exception: Exception) {
                                    // Any exception thrown while parsing or handling the URL is
                                    // logged. The URL is then left for the WebView to load
                                    // normally.
                                    Log.e("PSPSetup : WebFragment", "WebView url is invalid")
                                    false
                                }
                            }
                        }
                        // Loaded after the client is installed so the first navigation already
                        // goes through the URL checks above.
                        viewBinding.pspSetupMethodWebView.loadUrl(subscriptionUrl)
                    }
                }
            }
        }
    }
}
