/*
 * Drives a payment-method setup flow through state flows. The user picks a method, and the view
 * model either shows a preparation screen directly or first fetches provider URLs; finishing a
 * payment then posts a success or error state. Most network results are held back until at least
 * two seconds after their request began, so the loading screen stays visible for a minimum time. A
 * successful billing patch refreshes the session user, rebuilds the method list from the session's
 * subscription provider and shows the chooser. selectPaymentMethod must run before finishPayment,
 * which does nothing without a selected method.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountFeaturesByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetUserByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.mapper.PSPMethodDetailMapper
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.ProviderUrlsDto
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.FinishPaymentUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.PatchBillingDetailsUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase.ProviderSubscriptionUseCase
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIErrorType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Keeps the flow's selections in plain fields and exposes UI, validation, loading and billing-done
 * state as flows. All result handling runs in viewModelScope, so pending delays and collections
 * stop when the view model is cleared.
 */
class PSPSetupViewModel(
    private val session: Session,
    val patchBillingDetailsUseCase: PatchBillingDetailsUseCase,
    private val providerSubscriptionUseCase: ProviderSubscriptionUseCase,
    private val finishPaymentUseCase: FinishPaymentUseCase,
    private val getAccountFeaturesByIdUseCase: GetAccountFeaturesByIdUseCase,
    val analyticsTracker: AnalyticsTracker,
    private val getUserByIdUseCase: GetUserByIdUseCase,
) : ViewModel() {

    /**
     * Progress of billing-details validation; within this class only initialize writes it,
     * resetting it to Init.
     */
    sealed class BillingDetailsValidationState {
        data object Error: BillingDetailsValidationState()
        data object Init: BillingDetailsValidationState()
        data object Running: BillingDetailsValidationState()
        data object Success: BillingDetailsValidationState()
    }

    /**
     * Set only on the PayPal path of loadProviderUrls, and null when the response carries no
     * parsable success URL.
     */
    private var subscriptionUri: Uri? = null

    /**
     * A copy of currentBillingDetails, taken only once a billing patch succeeds.
     */
    private var patchedBillingDetails: PSPBillingDetails? = null

    /**
     * Read by updateBillingDetails on both outcomes; it must be non-null when a patch fails, or
     * the `!!` there throws.
     */
    var currentBillingDetails: PSPBillingDetails? = null

    /**
     * The billing details the user already has, seeded by the activity from the session's user;
     * the validator compares the edited details against them.
     */
    lateinit var savedBillingDetails: PSPBillingDetails

    /**
     * Written only through selectPaymentMethod; finishPayment returns early while it is null.
     */
    var selectedPaymentMethod: PSPMethodDetails? = null
        private set

    private var isLoadingProviderUrls: Boolean = false

    /**
     * Rebuilt from the session's subscription provider by updateFeatures and by a successful
     * updateBillingDetails; showChoosePaymentMethod reads it.
     */
    var paymentMethods: List<PSPMethodDetails> = listOf()

    /**
     * Starts at Init and is reset there by initialize; each screen change of the flow is posted
     * here.
     */
    internal val mutableUiState: MutableStateFlow<PSPSetupUIState> = MutableStateFlow(PSPSetupUIState.Init)
    internal val uiState: StateFlow<PSPSetupUIState> = mutableUiState.asStateFlow()

    val mutableBillingValidationState: MutableStateFlow<BillingDetailsValidationState> = MutableStateFlow(BillingDetailsValidationState.Init)
    val billingValidationState: StateFlow<BillingDetailsValidationState> = mutableBillingValidationState.asStateFlow()

    private val mutableIsPaymentLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isPaymentLoading: StateFlow<Boolean> = mutableIsPaymentLoading.asStateFlow()

    /**
     * Raised when a billing patch fails, and lowered by initialize and onHideBillingErrorDialog.
     */
    private val mutableIsBillingFlowDone: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isBillingFlowDone: StateFlow<Boolean> = mutableIsBillingFlowDone.asStateFlow()

    /**
     * Collects the finish request for the given URI and posts Success or FINISH_PAYMENT_ERROR,
     * each no earlier than the minimum delay after this call. On success it also starts a features
     * reload, which is not awaited before Success is posted.
     */
    fun finishPayment(
        uri: Uri,
        skipFinishing: Boolean = false,
        skipPaymentLoading: Boolean = false,
        skipBillingDone: Boolean = false
    ) {
        val paymentMethod = selectedPaymentMethod ?: return

        // Finishing is posted only when all three skip flags are false; setting any one of them
        // keeps the current screen while the request runs.
        if (!skipFinishing && !skipPaymentLoading && !skipBillingDone) {
            mutableUiState.value = PSPSetupUIState.Finishing(paymentMethod = paymentMethod)
        }

        // Reference point for the minimum delay. For example, a response after 800 ms waits a
        // further 1200 ms.
        val startTime = System.currentTimeMillis()

        finishPaymentUseCase(uri)
            .onEach { apiResult ->
                if (apiResult is ApiResult.Success) {
                    Log.d(LOG_TAG, "Head request is successful")

                    updateFeatures()
                    // Each emission gets its own coroutine, so the delay does not hold up
                    // collection of the flow.
                    viewModelScope.launch {
                        onFinishPaymentSuccessful(
                            startTime = startTime,
                            paymentMethod = paymentMethod,
                        )
                    }
                } else {
                    Log.d(LOG_TAG,"Head request failed")
                    viewModelScope.launch {
                        onFinishPaymentFailed(startTime = startTime)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Requests the provider's setup URLs for the method and turns the response into the next
     * screen. A parsable PayPal URL moves straight to PreparePayPalBrowser without waiting out the
     * delay; every other outcome goes through the delayed handlers.
     */
    fun loadProviderUrls(paymentMethod: PSPMethodDetails) {
        val startTime: Long = System.currentTimeMillis()

        providerSubscriptionUseCase(param = paymentMethod).onEach { apiResult ->
            if (apiResult is ApiResult.Success) {
                val currentTime: Long = System.currentTimeMillis()
                // Remaining time to reach the two-second minimum. It is negative when the response
                // took longer, and the handlers then skip the delay.
                val delayRemains: Long = minDelayMillis - (currentTime - startTime)
                Log.d(LOG_TAG, "Successfully loaded PSP urls response for provider ${paymentMethod.providerName}")
                when (paymentMethod.type) {
                    PSPMethodType.PAYPAL -> {
                        // A parse exception is caught and logged, leaving subscriptionUri null so
                        // the error branch below runs.
                        subscriptionUri = try {
                            val dto = apiResult.data.data
                            Uri.parse(dto?.success)
                        } catch (e: Exception) {
                            Log.e(LOG_TAG, "Failed to parse subscription url due to: \n${e.message}")
                            null
                        }
                        // Don't stop the loading state yet
                        if (subscriptionUri != null) {
                            mutableUiState.value = PSPSetupUIState.PreparePayPalBrowser
                        } else {
                            viewModelScope.launch {
                                onLoadSubscriptionUrlsErrorWithDelay(remainingDelay = delayRemains)
                            }
                        }
                    }
                    else -> {
                        // For non-PayPal methods, a missing payload is treated as a load error.
                        val dto = apiResult.data.data
                        viewModelScope.launch {
                            if (dto == null) {
                                isLoadingProviderUrls = false
                                onLoadSubscriptionUrlsErrorWithDelay(remainingDelay = delayRemains)
                                return@launch
                            }
                            onLoadSubscriptionUrlsSuccessWithDelay(
                                remainingDelay = delayRemains,
                                providerUrls = dto,
                                paymentMethod = paymentMethod,
                            )
                        }
                    }
                }
            } else {
                // Failed responses use the same remaining-delay computation as successful ones.
                val currentTime: Long = System.currentTimeMillis()
                val delayRemains: Long = minDelayMillis - (currentTime - startTime)

                Log.w(LOG_TAG, "Unable to load subscriptionUrls for provider: ${paymentMethod.providerName}")

                isLoadingProviderUrls = false
                viewModelScope.launch {
                    onLoadSubscriptionUrlsErrorWithDelay(remainingDelay = delayRemains)
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Records the choice for finishPayment, then routes it. Google Pay and Amazon Pay fetch
     * provider URLs first, MB WAY opens its own setup, and debit, like all other types, goes
     * straight to the preparation screen.
     */
    fun selectPaymentMethod(paymentMethod: PSPMethodDetails) {
        selectedPaymentMethod = paymentMethod
        when (paymentMethod.type) {
            PSPMethodType.GOOGLE_PAY, PSPMethodType.AMAZON_PAY -> {
                loadProviderUrls(paymentMethod = paymentMethod)
            }
            PSPMethodType.DEBIT -> {
                mutableUiState.value = PSPSetupUIState.PreparePaymentMethod(paymentMethod = paymentMethod)
            }
            PSPMethodType.MBWAY -> {
                mutableUiState.value = PSPSetupUIState.SetupMBWay
            }
            else -> {
                mutableUiState.value = PSPSetupUIState.PreparePaymentMethod(paymentMethod = paymentMethod)
            }
        }
    }

    /**
     * Hides both postpaid types from the chooser and shows the postpay note only when every method
     * is postpaid. For example, [POSTPAY, DEBIT] lists only DEBIT with no note, while [POSTPAY]
     * gives an empty list with the note. An empty method list also shows the note, since all() is
     * true on an empty list.
     */
    fun showChoosePaymentMethod() {
        val filteredPaymentMethods = paymentMethods.filter { item ->
            item.type != PSPMethodType.POSTPAY_PARTNER && item.type != PSPMethodType.POSTPAY
        }

        val onlyPostpaidMethodsSupported = paymentMethods.all { item ->
              item.type == PSPMethodType.POSTPAY_PARTNER || item.type == PSPMethodType.POSTPAY
        }
        mutableUiState.value = PSPSetupUIState.ChoosePaymentMethod(
            paymentMethodList = filteredPaymentMethods,
            showPostPayNote = onlyPostpaidMethodsSupported
        )
    }

    /**
     * Reloads the account's features on the IO dispatcher and, on success, rebuilds
     * paymentMethods. It does nothing when the session has no account or the account has no id,
     * and it never changes the UI state.
     */
    fun updateFeatures() {
        val account = Session.account ?: return
        val accountId = account.id ?: return

        viewModelScope.launch(Dispatchers.IO) {
            // forceRefresh is false here, unlike the forced user reload in updateBillingDetails.
            val accResult = getAccountFeaturesByIdUseCase.accountRepository.loadAccountFeatures(
                accountId = accountId,
                forceRefresh = false,
            )
            if (accResult is ApiResult.Success) {
                // Update paymentMethods list
                val subscriptionProvider = PSPSubscriptionProxy.fromSession()
                paymentMethods = subscriptionProvider.listSubscribableMethods().map { item ->
                    PSPMethodDetailMapper.toMethodDetails(providerMethod = item)
                }

                RydLog.logInfo("Account reloaded successfully. Setup done.")
            } else {
                RydLog.logInfo("Failed to reloaded Account, but the HEAD request was successful. Setup done.")
            }
        }
    }


    /**
     * Tops up the elapsed time to the two-second minimum before posting Success. For example, with
     * 1500 ms elapsed it waits 500 ms; with 2500 ms elapsed it posts at once.
     */
    private suspend fun onFinishPaymentSuccessful(startTime: Long, paymentMethod: PSPMethodDetails) {
        val currentTime = System.currentTimeMillis()
        val remainDelay: Long = minDelayMillis - (currentTime - startTime)
        if (remainDelay > 0) {
            delay(timeMillis = remainDelay)
        }
        mutableUiState.value = PSPSetupUIState.Success(paymentMethod = paymentMethod)
    }

    /**
     * Same timing as the success path, but it ends in FINISH_PAYMENT_ERROR.
     */
    private suspend fun onFinishPaymentFailed(startTime: Long) {
        val currentTime = System.currentTimeMillis()
        val remainDelay: Long = minDelayMillis - (currentTime - startTime)
        if (remainDelay > 0) {
            delay(timeMillis = remainDelay)
        }
        mutableUiState.value = PSPSetupUIState.Error(PSPSetupUIErrorType.FINISH_PAYMENT_ERROR)
    }

    /**
     * The caller computes remainingDelay, so a value of zero or less posts the error at once.
     */
    private suspend fun onLoadSubscriptionUrlsErrorWithDelay(remainingDelay: Long) {
        if (remainingDelay > 0) {
            delay(timeMillis = remainingDelay)
        }
        mutableUiState.value = PSPSetupUIState.Error(PSPSetupUIErrorType.LOAD_SUBSCRIPTION_ERROR)
    }

    /**
     * Waits out the remainder, then requires a non-empty subscription URL. MB WAY, Google Pay and
     * Amazon Pay go to Finishing carrying the URLs, and any other type opens the web view flow. A
     * null or empty subscription URL becomes LOAD_SUBSCRIPTION_ERROR.
     */
    private suspend fun onLoadSubscriptionUrlsSuccessWithDelay(
        remainingDelay: Long,
        providerUrls: ProviderUrlsDto,
        paymentMethod: PSPMethodDetails,
    ) {
        if (remainingDelay > 0) {
            delay(timeMillis = remainingDelay)
        }
        isLoadingProviderUrls = false
        if (!providerUrls.subscription.isNullOrEmpty()) {

            when (paymentMethod.type) {
                PSPMethodType.MBWAY, PSPMethodType.GOOGLE_PAY, PSPMethodType.AMAZON_PAY -> {
                    mutableUiState.value = PSPSetupUIState.Finishing(
                        paymentMethod = paymentMethod,
                        providerUrls = providerUrls,
                    )
                }
                else -> {
                    mutableUiState.value = PSPSetupUIState.WebViewFlow(providerUrlsDto = providerUrls)
                }
            }
        } else {
            mutableUiState.value = PSPSetupUIState.Error(PSPSetupUIErrorType.LOAD_SUBSCRIPTION_ERROR)
        }
    }

    /**
     * Applies the outcome of a billing patch; as a suspend function it must be called from a
     * coroutine. On success the chooser is shown with a freshly built method list; on failure the
     * billing form is shown again with the edited details and no progress indicator.
     */
    suspend fun updateBillingDetails(apiResult: ApiResult<Unit, Unit>) {
        if (apiResult is ApiResult.Success) {
            val stored: RydPair<User?, Long>? = Session.userPair
            val storedUser: User? = stored?.first
            // Keeps the stored user but pairs it with 0L in place of the previous Long value.
            Session.update(user = RydPair(storedUser, 0L))

            if (storedUser != null) {
                // Reload the user
                getUserByIdUseCase.usersRepository.loadUser(
                    userId = storedUser.id,
                    forceRefresh = true,
                )
            }

            // The validator sets currentBillingDetails before it launches the patch.
            patchedBillingDetails = currentBillingDetails
            Log.d(LOG_TAG, "User is patched")

            val subscriptionProvider = PSPSubscriptionProxy.fromSession()
            // Rebuilt before showChoosePaymentMethod, which reads this list.
            paymentMethods = subscriptionProvider.listSubscribableMethods().map { item ->
                PSPMethodDetailMapper.toMethodDetails(providerMethod = item)
            }

            showChoosePaymentMethod()

        } else {
            Log.w(LOG_TAG, "User is not patched")
            mutableUiState.value = PSPSetupUIState.BillingDetails(
                // When patching failed use the current billing details as current input details
                billingDetails = currentBillingDetails!!,
                showProgress = false,
            )

            // End the flow when patch-request fails
            mutableIsBillingFlowDone.value = true
        }
    }

    /**
     * Starts the flow afresh: no validation running, no billing error shown, nothing on screen yet.
     */
    fun initialize() {
        mutableUiState.value = PSPSetupUIState.Init
        mutableBillingValidationState.value = BillingDetailsValidationState.Init
        mutableIsBillingFlowDone.value = false
    }

    /**
     * Closes the billing error dialog that a failed billing patch opened.
     */
    fun onHideBillingErrorDialog() {
        mutableIsBillingFlowDone.value = false
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Two seconds: the minimum time between starting a request and posting its result state.
         */
        private val minDelayMillis = TimeUnit.SECONDS.toMillis(2)

        private const val LOG_TAG = "PSPSetupViewModel"
    }

}
