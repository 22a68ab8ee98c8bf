/*
 * Shows a progress screen while it fetches provider setup URLs for the payment method passed in
 * the navigation arguments, then routes to a web setup screen, starts a PayPal billing agreement
 * through Braintree, or shows an error dialog. onViewCreated sets up the spinner and icon and
 * launches loadProviderUrls in a coroutine scope whose children are cancelled in onDestroyView. On
 * the PayPal path the parsed success URI is stored in a field, and the Braintree listener
 * callbacks later append the nonce to it and navigate to the web result screen. Error and
 * web-setup routes first wait out the remainder of PaymentSetupActivity.DELAY_MILLIS.
 */
package com.cyvilio.native_tanktaler_android.view.payment_setup

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.ResourcesFlusher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.model.payments.PaymentProviderUrls
import com.cyvilio.native_tanktaler_android.networking.PaymentsAPIService
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.ryd.utils.RydLog
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.android.paypal.com.magnessdk.network.PayPalCertificate
import java.util.HashMap
import java.util.Locale

class PaymentSetupPrepareMethodFragment : Fragment(R.layout.fragment_payment_setup_progress),
    PaymentMethodNonceCreatedListener,
    BraintreeCancelListener,
    BraintreeErrorListener {

    /**
     * Falls back to "UNKNOWN" when there are no arguments; valueOf throws IllegalArgumentException
     * for any name that is not an enum constant.
     */
    private val paymentMethod by lazy {
        AccountFeaturePSPProviderMethodType.valueOf(
                arguments?.let { PaymentSetupPrepareMethodFragmentArgs.fromBundle(it).paymentMethodName }
                    ?: "UNKNOWN"
        )
    }

    /**
     * Created on first use, which happens inside loadProviderUrls, from the RestClientFactory
     * returned by the lookup chain and cast to that type.
     */
    private val pspApiService: PaymentsAPIService by lazy {
        (PayPalCertificate.k(this).a.c().a(RestClientFactory::class, null, null) as RestClientFactory)
            .createService(PaymentsAPIService::class.java)
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others. Its children are cancelled in
     * onDestroyView, which stops pending loads once the view is gone.
     */
    private val job: Job = SupervisorJob()

    /**
     * Uncaught exceptions from coroutines launched here are logged by the handler rather than
     * rethrown; network failures are already caught inside loadProviderUrls.
     */
    private val scope = CoroutineScope(
            Dispatchers.b + job + CoroutineExceptionHandler { _, throwable ->
                RydLog.logError(this, "Unhandled coroutine exception: ${throwable.message}")
            }
    )

    /**
     * Set only for PAYPAL; loadProviderUrls needs it non-null to request the billing agreement,
     * and onDestroyView clears it.
     */
    private var braintreeFragment: BraintreeFragment? = null

    /**
     * Null until loadProviderUrls parses the PayPal success URL; onPaymentMethodNonceCreated reads
     * it.
     */
    private var successUri: Uri? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        findViewCached<AppCompatTextView>(R.id.paymentSetupProgressTitle).setText(R.string.PAYMENTSETUP_METHOD_payment_loading_urls_and_form)
        findViewCached<LottieAnimationView>(R.id.paymentSetupProgressAnimation).setAnimation(R.raw.lottie_spinner)
        findViewCached<LottieAnimationView>(R.id.paymentSetupProgressAnimation).repeatCount = LottieDrawable.INFINITE
        findViewCached<LottieAnimationView>(R.id.paymentSetupProgressAnimation).e()

        // The spinner is already running here, so with no arguments the screen shows progress but
        // never loads anything.
        val arguments = arguments ?: return
        val providerName = PaymentSetupPrepareMethodFragmentArgs.fromBundle(arguments).providerName

        when (paymentMethod) {
            AccountFeaturePSPProviderMethodType.CREDITCARD -> {
                findViewCached<AppCompatImageView>(R.id.paymentSetupProgressIcon).setImageResource(R.drawable.ic_credit_card_spinner_icon)
                findViewCached<AppCompatImageView>(R.id.paymentSetupProgressIcon).visibility = View.VISIBLE
            }
            AccountFeaturePSPProviderMethodType.SEPA -> {
                findViewCached<AppCompatImageView>(R.id.paymentSetupProgressIcon).setImageResource(R.drawable.ic_sepa_spinner_icon)
                findViewCached<AppCompatImageView>(R.id.paymentSetupProgressIcon).visibility = View.VISIBLE
            }
            AccountFeaturePSPProviderMethodType.PAYPAL -> {
                findViewCached<AppCompatImageView>(R.id.paymentSetupProgressIcon).setImageResource(R.drawable.ic_paypal_spinner_icon)
                findViewCached<AppCompatImageView>(R.id.paymentSetupProgressIcon).visibility = View.VISIBLE
            }
            else -> { /* No-op */ }
        }

        // onDestroyView nulls the field, so each newly created view gets a fresh
        // BraintreeFragment.
        if (paymentMethod == AccountFeaturePSPProviderMethodType.PAYPAL && braintreeFragment == null) {
            RydLog.logInfo(this, "Init BraintreeFragment")

            val fragment = BraintreeFragment.newInstance(this, "BRAINTREE_TOKENIZATION_KEY")
            fragment.S1(this)
            braintreeFragment = fragment
        }

        // Runs the load in the view-scoped scope so onDestroyView can stop it.
        scope.launch {
            loadProviderUrls(providerName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // cancelChildren, unlike cancel, leaves the SupervisorJob active, so a later onViewCreated
        // can still launch into the same scope.
        job.cancelChildren()

        braintreeFragment?.Z1(this)
        braintreeFragment = null

        // Cached views belong to the destroyed hierarchy; without clearing, a new view would get
        // the old instances.
        viewCache?.clear()
    }

    /**
     * A user cancelling the provider flow gets its own dialog, distinct from the provider-error
     * dialog; requestCode is ignored.
     */
    override fun onCancel(requestCode: Int) {
        RydLog.logInfo(this, "BrainTree cancelled")

        ResourcesFlusher.B(this).navigate(
                Util.errorDialogDirections(
                        getString(R.string.PAYMENTSETUP_METHOD_error_provider_cancel_title),
                        getString(R.string.PAYMENTSETUP_METHOD_error_provider_cancel_message),
                        getString(R.string.GENERAL_btn_back)
                )
        )
    }

    /**
     * The message may be null and is only logged; every error leads to the same generic
     * provider-error dialog.
     */
    override fun onError(error: Exception?) {
        RydLog.logError(this, "BrainTree error:\n${error?.message}")
        showProviderError()
    }

    /**
     * Needs both the nonce and the successUri stored by loadProviderUrls; if either is missing,
     * the provider-error dialog is shown instead.
     */
    override fun onPaymentMethodNonceCreated(nonce: PaymentMethodNonce?) {
        RydLog.logInfo(this, "BrainTree nonce created:\n${nonce?.nonce}")

        val providerNonce = nonce?.nonce
        val successUri = successUri

        if (providerNonce != null && successUri != null) {
            // Appends the nonce as a query parameter, so a success URI "success?id=7" with nonce
            // "abc" becomes "success?id=7&nonce=abc".
            val urlNavigateTo =
                    successUri.buildUpon().appendQueryParameter("nonce", providerNonce).build().toString()

            // The keys are plain strings, so unlike the generated Directions used in
            // navigateToWebSetup they are not checked at compile time.
            val bundle = Bundle()
            bundle.putString("paymentMethodName", paymentMethod.name)
            bundle.putString("successUrl", urlNavigateTo)

            ResourcesFlusher.B(this).navigate(
                    R.id.action_payment_setup_prepare_method_to_payment_setup_web_result,
                    bundle
            )
        } else {
            showProviderError()
        }
    }

    /**
     * Created on first lookup and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Must be called while the fragment's view exists; otherwise the lookup yields null and the
     * unchecked cast hands it to callers as a non-null T.
     */
    private fun <T : View> Fragment.findViewCached(@IdRes id: Int): T {
        if (null == viewCache) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        // A lookup that returned null is stored as null, so the next call searches again.
        if (null == view) {
            view = this.view?.findViewById(id)
            viewCache!![id] = view
        }

        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * Fetches URLs off the main thread, then switches to Main to decide where to navigate based on
     * the result and paymentMethod.
     */
    private suspend fun loadProviderUrls(providerName: String) {
        val requestStartedTime = System.currentTimeMillis()

        // Any exception, including cancellation, becomes null here, so failure and cancellation
        // both reach the isActive check below.
        val urls: PaymentProviderUrls? = try {
            pspApiService.getProviderUrls(providerName, paymentMethod.methodTypeQueryString()).data
        } catch (e: Exception) {
            RydLog.logError(this, "Failed to load subscription urls: ${e.message}")
            null
        }

        // If onDestroyView cancelled the scope during the request, this returns before any
        // navigation is attempted on a destroyed view.
        if (!coroutineContext.isActive) {
            return
        }

        // Navigation and the PayPal request run on the main thread.
        withContext(Dispatchers.Main) {
            val endTime = System.currentTimeMillis()
            // Keeps the progress screen up for at least DELAY_MILLIS in total
            val fullDelayDiff = PaymentSetupActivity.DELAY_MILLIS - (endTime - requestStartedTime)

            // For example, a failed request that took 300 ms less than DELAY_MILLIS waits those
            // 300 ms before showing the loading-error dialog.
            if (urls == null) {
                if (fullDelayDiff > 0L) {
                    delay(fullDelayDiff)
                }

                navigateToLoadingError(this@PaymentSetupPrepareMethodFragment)

                return@withContext
            }

            when (paymentMethod) {
                AccountFeaturePSPProviderMethodType.PAYPAL -> {
                    // A parse failure is treated like missing URLs and ends in the loading-error
                    // dialog.
                    val parsedUri = try {
                        Uri.parse(urls.success)
                    } catch (e: Exception) {
                        null
                    }

                    if (parsedUri != null) {
                        // Must be stored before the billing agreement starts, because the nonce
                        // callback depends on it.
                        successUri = parsedUri

                        val request = PayPalRequest()
                        // On API 26 and later extensions are stripped, so "de-DE-u-nu-latn" is
                        // sent as "de-DE"; older devices send the full tag.
                        request.localeCode(
                                Locale.getDefault().let {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        it.stripExtensions()
                                    } else {
                                        it
                                    }
                                }.toLanguageTag()
                        )

                        // There is no minimum delay on this path; the result arrives later through
                        // onPaymentMethodNonceCreated, onCancel or onError.
                        PayPal.requestBillingAgreement(braintreeFragment!!, request)
                    } else {
                        if (fullDelayDiff > 0L) {
                            delay(fullDelayDiff)
                        }

                        navigateToLoadingError(this@PaymentSetupPrepareMethodFragment)
                    }
                }
                // UNKNOWN neither navigates nor waits, so the progress screen stays up.
                AccountFeaturePSPProviderMethodType.UNKNOWN -> { /* No-op */ }
                else -> {
                    // Credit card, SEPA and any other method go to web setup with the loaded URLs
                    // and the method name.
                    if (fullDelayDiff > 0L) {
                        delay(fullDelayDiff)
                    }

                    navigateToWebSetup(this@PaymentSetupPrepareMethodFragment, urls)
                }
            }
        }
    }

    /**
     * Shared by onError and by onPaymentMethodNonceCreated when the nonce or success URI is
     * missing.
     */
    private fun showProviderError() {
        ResourcesFlusher.B(this).navigate(
                Util.errorDialogDirections(
                        getString(R.string.PAYMENTSETUP_METHOD_error_provider_error_title),
                        getString(R.string.PAYMENTSETUP_METHOD_error_provider_error_message),
                        getString(R.string.GENERAL_btn_back)
                )
        )
    }

    companion object {

        /**
         * Takes the fragment explicitly, so the call from inside withContext passes
         * this@PaymentSetupPrepareMethodFragment instead of using the coroutine receiver.
         */
        fun navigateToWebSetup(
            fragment: PaymentSetupPrepareMethodFragment,
            providerUrls: PaymentProviderUrls
        ) {
            val directions = PaymentSetupPrepareMethodFragmentDirections
                .actionPaymentSetupPrepareMethodToPaymentSetupWebSetup(providerUrls, fragment.paymentMethod.name)
            ResourcesFlusher.B(fragment).navigate(directions)
        }

        /**
         * Used for both a failed URL request and an unparseable PayPal success URL, each after the
         * minimum delay.
         */
        fun navigateToLoadingError(fragment: PaymentSetupPrepareMethodFragment) {
            ResourcesFlusher.B(fragment).navigate(
                    Util.errorDialogDirections(
                            fragment.getString(R.string.GENERAL_loading_error_title),
                            fragment.getString(R.string.GENERAL_loading_site_error),
                            fragment.getString(R.string.GENERAL_btn_back)
                    )
            )
        }
    }
}
