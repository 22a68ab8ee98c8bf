/*
 * Drives a pay-at-pump flow for one point of interest on a coroutine scope that runs on the IO
 * dispatcher, and reports progress as PayUIState through LiveData. The screen first calls
 * launchLoadInitialTransactionOptionsAction, which loads the pumps and keeps re-polling them.
 * launchCreateTransactionAction then creates a transaction for the chosen pump and polls it until
 * it is ready, which stores the priced transaction. commitTransaction sends that transaction,
 * tracks the purchase and polls until a final state. One pendingJob slot holds whichever poll or
 * commit is current, each step cancels the one before it, and cancelPayment or finishPayment end
 * the flow by clearing the ids and posting Exit.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.common.util.PlatformVersion
import com.cyvilio.native_tanktaler_android.BuildConfig
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.model.account.feature.PaymentProviderMethod
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.Transaction
import com.cyvilio.native_tanktaler_android.core.model.poi.pay.TransactionState
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.view.pay.model.PayState
import com.cyvilio.native_tanktaler_android.view.pay.model.PayUIState
import com.cyvilio.ryd.utils.RydLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Tag for the flow's log lines; the Adjust failure is logged under its own tag instead.
 */
private const val TAG = "Pay"

/**
 * Implements view-model for payment flow.
 *
 * Coroutines get cancelled once the view-model is cleared.
 *
 * Responsibilities:
 *     • Polls pumps data
 */
class PayViewModel(
    private val repository: PayRepository,
    private val poiId: String,
    private val poiBrand: String,
    private val poiAddress: String,
    private val thingId: String,
    private val things: CoreModuleThings,
    private val analytics: AnalyticsTracker,
    private val paymentProviderMethod: PaymentProviderMethod,
    rydNotificationPresenter: RydNotificationPresenter
) : ViewModel() {

    /**
     * Suggested transaction id from the POI options, overwritten by each POI poll that returns
     * one; cancelPayment sends a cancellation for it.
     */
    private var transactionId: String? = null
    /**
     * Priced transaction, set only when the poll after creation sees READY with exactly one offer
     * holding exactly one item; commitTransaction and finishPayment do nothing while it is null.
     */
    private var transaction: Transaction? = null

    /**
     * Records the current phase of the flow; it is written from background coroutines and reset to
     * null when the flow ends.
     */
    private var state: PayState? = null

    /**
     * Single slot for the current POI poll, commit or transaction poll; anything that starts a new
     * one cancels the old one first, so at most one of them runs at a time.
     */
    private var pendingJob: Job? = null

    /**
     * Kept apart from pendingJob so that cancelPayment can also stop a create request that is
     * still waiting for its response.
     */
    private var createJob: Job? = null

    /**
     * Passed to createTransaction as it stands; nothing shown here assigns it, so it stays null.
     */
    private var sessionId: String? = null

    /**
     * Parent of every coroutine launched on scope, so cancelling it in onCleared stops all
     * requests and polls at once.
     */
    private val viewModelJob = Job()

    /**
     * The handler only logs the message of exceptions that escape coroutines launched on this
     * scope; it does not retry or post any UI state.
     */
    private val scope = CoroutineScope(
        // Dispatcher for this scope
        Dispatchers.IO + viewModelJob +

                // Log unhandled exceptions
                CoroutineExceptionHandler { _, throwable ->
                    RydLog.logError(TAG, "Unhandled coroutine exception: ${throwable.message}")
                })

    /**
     * Written with postValue from the IO scope; when several values are posted before the main
     * thread runs, only the last one reaches observers.
     */
    private val _uiState = MutableLiveData<PayUIState>()
    val uiState: LiveData<PayUIState>
        get() = _uiState

    /**
     * Defaults to 4000 ms and is replaced by a positive interval from the POI options; polls that
     * are already running keep the value they were launched with.
     */
    private var pollIntervalMillis = TimeUnit.SECONDS.toMillis(4)

    /**
     * setValue here runs on the thread that creates the view-model, so observers see LoadingPumps
     * before any posted value arrives.
     */
    init {
        _uiState.value = PayUIState.LoadingPumps
        rydNotificationPresenter.notificationManager.cancel(100)
    }

    /**
     * Cancelling the parent job also ends every poll loop, because delay is cancellable.
     */
    override fun onCleared() {
        RydLog.logInfo(TAG, "Payment flow has closed.")
        viewModelJob.cancel()
    }

    /**
     * Sends the transaction stored by the READY poll, tracks the purchase, then polls until the
     * payment is final.
     */
    fun commitTransaction() {
        val transaction = transaction
        val offers = transaction?.selectedOffers
        // Requires exactly one offer with exactly one item; for example, two offers, or one offer
        // with two items, returns at once with no UI change.
        if (transaction == null || offers == null || !(offers.size == 1 && offers[0].items.size == 1)) {
            return
        }

        // Paying is posted before the network call, so the screen switches at once even though the
        // commit itself runs later on IO.
        _uiState.postValue(
            PayUIState.Paying(
                fuelType = offers[0].title,
                item = offers[0].items[0],
                method = paymentProviderMethod.method.payload?.cardNumber
            )
        )

        // Stops the create poll or any earlier commit, so the new commit cannot race with them.
        pendingJob?.cancel()
        pendingJob = scope.launch {

            run {
                val message = "Committing transaction for\n" +
                        "POI: $poiId\n" +
                        "TID: ${transaction.id}"
                RydLog.logInfo(TAG, message)
            }

            // Subscription becomes "lite" or "premium" from isLite, and "unknown" when the thing
            // or its flag is missing.
            val thing = things.getCarThing(thingId)
            val subscription = thing?.isLite()?.let { isLite -> if (isLite) "lite" else "premium" }
                ?: "unknown"

            // Tracking runs before the commit request, so the purchase event is logged whether or
            // not the commit then succeeds.
            transaction.selectedOffers?.get(0)?.items?.get(0)?.run {
                val anyCurrency = currency
                val anyTotal = totalPrice
                if (anyCurrency != null && anyTotal != null) {
                    val currency = anyCurrency
                    // The total is converted to Double and truncated to a whole Long before
                    // calculateAmount receives it, so 12.7 is passed as 12.
                    val amount = currency.calculateAmount(anyTotal.toDouble().toLong())

                    val paymentMethodTypeId = paymentProviderMethod.method.methodType
                    val paymentMethodType = PlatformVersion.b(paymentMethodTypeId)

                    // Event parameters for the ecommerce purchase; value carries the amount
                    // computed above as a Double.
                    val params = Bundle().apply {
                        putString("item_brand", poiBrand)
                        putString("affiliation", "$poiBrand,$poiAddress")
                        putString("payment_method", paymentMethodType)
                        putString("ryd_subcription", subscription)
                        putString("currency", currency.currencyISOCode)
                        putDouble("value", amount.toDouble())
                    }

                    analytics.firebaseAnalytics.logEvent("ecommerce_purchase", params)
                    // Adjust revenue is tracked only in the production flavor, and any exception
                    // it throws is logged so that the commit still goes ahead.
                    if (BuildConfig.FLAVOR == "production") {
                        try {
                            Adjust.getDefaultInstance()
                                .trackEvent(AdjustEvent("whh0ae").apply {
                                    setRevenue(
                                        amount.toDouble(),
                                        currency.currencyISOCode
                                    )
                                })
                        } catch (exception: Exception) {
                            RydLog.logError(
                                "AdjustCallError",
                                "Failed to track Adjust top up",
                                exception
                            )
                        }
                    }

                } else {
                    // Items that lack a currency or a total are logged through the analytics
                    // tracker and no purchase event is sent.
                    RydLog.logError(
                        analytics,
                        "Trying to track Ryd pay transaction with corrupt item data: \n" +
                                "OfferItem: $this"
                    )
                }
            }

            // Suspends until the repository answers; if the coroutine was cancelled meanwhile (for
            // example by cancelPayment or onCleared), the result is dropped by the isActive check
            // below.
            val success = repository.commitTransaction(transaction)

            // Check if coroutine is still active
            if (!isActive) return@launch

            if (success) {
                state = PayState.TransactionCommited(transaction)
                // At this point pendingJob still refers to this commit coroutine; the new poll is
                // launched on scope rather than as a child of it, so this cancel does not stop the
                // poll.
                pendingJob?.cancel()
                // Both callers pass delayFirstPoll = false, which the poll inverts to delayFirst =
                // true, so the first status request waits one interval.
                pendingJob = launchPollCommittedTransactionAction(
                    transaction = transaction,
                    intervalMillis = pollIntervalMillis,
                    delayFirstPoll = false
                )
            } else {
                state = PayState.TransactionCommitFailed
                _uiState.postValue(PayUIState.PaymentFailed)
            }
        }
    }

    /**
     * Returns the launched job and also stores it in createJob; a failed create posts
     * FuellingFailure for the pump name.
     */
    fun launchCreateTransactionAction(
        transactionId: String,
        pumpId: String,
        pump: String
    ) = scope.launch {

        run {
            val message = "Creating transaction for\n" +
                    "POI: $poiId\n" +
                    "TID: $transactionId\n" +
                    "SID: $pumpId"
            RydLog.logInfo(TAG, message)
        }

        // The id passed in is expected to be the suggested transactionId loaded from the POI
        // options.
        val success = repository.createTransaction(transactionId, pumpId, sessionId)

        // Check if coroutine is still active
        if (!this.isActive) return@launch

        if (success) {
            state = PayState.TransactionCreated(transactionId, pumpId, pump)
            // Stops the POI poll, so pump selection updates no longer overwrite the fuelling
            // screen.
            pendingJob?.cancel()
            pendingJob = launchPollCreatedTransactionAction(
                transactionId = transactionId,
                pumpName = pump,
                intervalMillis = pollIntervalMillis,
                delayFirstPoll = false
            )
        } else {
            state = PayState.TransactionCreationFailed
            _uiState.postValue(PayUIState.FuellingFailure(pump))
        }
    }.also { createJob = it }

    /**
     * Loads initial POI data. Then starts polling POI data.
     */
    fun launchLoadInitialTransactionOptionsAction(): Job =

        scope.launch {
            // Runs once; the repeating POI poll is started below only after this first load
            // succeeds.
            RydLog.logInfo(TAG, "Loading initial POI details for id: $poiId")

            val poi = repository.loadPumps()
            val interval = poi?.transactionOptions?.environment?.transactionPollIntervalMillis
            // Only positive intervals are used; for example 2500 replaces the 4000 ms default,
            // while 0, a negative value or null keep it.
            if (interval != null && interval.toLong() > 0) {
                pollIntervalMillis = interval.toLong()
            }

            val transactionId = poi?.transactionOptions?.suggestedTransactionId
            val pumps = poi?.pumps
            val logoURL = poi?.logoURL

            // Without a suggested id or a pump list the flow cannot create a transaction, so the
            // screen shows LoadingPumpsFailed and no poll starts.
            if (transactionId == null || pumps == null) {

                _uiState.postValue(PayUIState.LoadingPumpsFailed)

            } else {

                this@PayViewModel.transactionId = transactionId

                _uiState.postValue(PayUIState.PumpSelection(pumps, logoURL))
                this@PayViewModel.state = PayState.TransactionOptionsLoaded(transactionId)

                // Start polling for POI changes
                pendingJob?.cancel()
                // Launched on scope as a sibling rather than a child, so it keeps running after
                // this loading coroutine ends and can be cancelled through pendingJob alone.
                pendingJob = scope.launch {
                    // Waits one interval first, because the pumps were just loaded.
                    startCancellableDelayedPoll(pollIntervalMillis, delayFirst = true) {

                        RydLog.logInfo(TAG, "Polling POI details for id: $poiId")

                        // A failed poll changes nothing: the id and the pump list each update only
                        // when present, and the loop always repeats until it is cancelled.
                        val poi = repository.loadPumps()
                        val polledOptionsId = poi?.transactionOptions?.suggestedTransactionId
                        val pumps = poi?.pumps
                        val logoURL = poi?.logoURL
                        if (polledOptionsId != null) {
                            this@PayViewModel.transactionId = polledOptionsId
                            state = PayState.TransactionOptionsLoaded(polledOptionsId)
                        }
                        if (pumps != null) {
                            _uiState.postValue(PayUIState.PumpSelection(pumps, logoURL))
                        }

                        // Repeat
                        return@startCancellableDelayedPoll true
                    }
                }
            }
        }


    /**
     * Polls the created transaction until it is ready to pay, fails, or has failed three times in
     * a row.
     */
    private fun launchPollCreatedTransactionAction(
        transactionId: String,
        pumpName: String,
        intervalMillis: Long,
        delayFirstPoll: Boolean
    ): Job = scope.launch {
        // Counts consecutive failed polls; any successful poll resets it, so fail, fail, success,
        // fail leaves it at 1.
        var failures = 0
        startCancellableDelayedPoll(intervalMillis, delayFirst = !delayFirstPoll) {

            RydLog.logInfo(TAG, "Polling transaction after create\nPOI: $poiId\nTID: $transactionId")

            val polledTransaction = repository.getTransaction(transactionId)
            val polledState = polledTransaction?.state

            // Also catches a cancel that arrives during getTransaction, so that no UI state is
            // posted after the flow was cancelled.
            if (!isActive) {

                return@startCancellableDelayedPoll false

            } else if (polledTransaction != null && polledState != null) {

                failures = 0

                when (polledState) {

                    // The pump is still fuelling, so polling continues and the screen stays in
                    // progress.
                    TransactionState.OPEN -> {
                        _uiState.postValue(PayUIState.Fuelling(pumpName, inProgress = true))

                        // Repeat polling step
                        return@startCancellableDelayedPoll true
                    }

                    // Polling stops on READY in every case; if the offers do not have the
                    // one-offer, one-item shape, nothing is stored and the screen keeps its last
                    // state.
                    TransactionState.READY -> {
                        RydLog.logInfo(
                            TAG,
                            "Transaction is ready to be committed" +
                                    "\nPOI: $poiId" +
                                    "\nTID: $transactionId" +
                                    "\nState: ${polledTransaction.state}"
                        )

                        val offers = polledTransaction.selectedOffers
                        if (offers != null && offers.size == 1 && offers[0].items.size == 1) {
                            // Store transaction with price data for later
                            transaction = polledTransaction

                            _uiState.postValue(
                                PayUIState.ReadyToPay(
                                    fuelType = pumpName,
                                    item = offers[0].items[0],
                                    method = paymentProviderMethod.method.payload?.cardNumber
                                )
                            )
                        }

                        // End polling
                        return@startCancellableDelayedPoll false
                    }

                    else -> {
                        // Any state other than OPEN or READY ends the flow as a fuelling failure.
                        RydLog.logError(
                            TAG,
                            "Transaction is in unexpected state" +
                                    "\nPOI: $poiId" +
                                    "\nTID: $transactionId" +
                                    "\nState: ${polledTransaction.state}"
                        )

                        _uiState.postValue(PayUIState.FuellingFailure(pumpName))
                        state = PayState.TransactionPollingAfterCreationFailed(pumpName)

                        // End polling
                        return@startCancellableDelayedPoll false
                    }
                }

            } else {

                // Failed to poll defined number of times
                failures++
                if (failures >= 3) {
                    // Reached on the third consecutive poll that returned no transaction or no
                    // state.
                    RydLog.logError(TAG, "Failed too many times polling transaction\nPOI: $poiId\nTID: $transactionId.")

                    _uiState.postValue(PayUIState.FuellingFailure(pumpName))
                    state = PayState.TransactionPollingAfterCreationFailed(pumpName)

                    // End polling
                    return@startCancellableDelayedPoll false
                } else {
                    RydLog.logWarning(
                        TAG,
                        "Failed polling transaction (failures: $failures)\nPOI: $poiId\nTID: $transactionId. Will retry..."
                    )

                    // Keep UI in loading state
                    _uiState.postValue(PayUIState.Fuelling(pumpName, inProgress = true))

                    // Wait for next polling iteration
                    return@startCancellableDelayedPoll true
                }
            }
        }
    }

    /**
     * Polls the committed transaction until a final state, or until three consecutive polls have
     * failed.
     */
    private fun launchPollCommittedTransactionAction(
        transaction: Transaction,
        intervalMillis: Long,
        delayFirstPoll: Boolean
    ): Job = scope.launch {
        // Same reset-on-success counting as in the poll after creation; three misses in a row end
        // the flow as PaymentFailed.
        var failures = 0
        startCancellableDelayedPoll(intervalMillis, delayFirst = !delayFirstPoll) {

            RydLog.logInfo(TAG, "Polling transaction after commit\nPOI: $poiId\nTID: ${transaction.id}")

            // Try to poll transaction state
            val polledTransaction = repository.getTransaction(transaction.id)
            val polledState = polledTransaction?.state

            // Check if coroutine was cancelled in meantime
            if (!isActive) {

                return@startCancellableDelayedPoll false

            } else if (
            // Received updated transaction
                polledTransaction != null &&
                polledState != null
            ) {
                failures = 0
                RydLog.logInfo(
                    TAG,
                    "Successful polled transaction" +
                            "\nPOI: $poiId" +
                            "\nTID: ${polledTransaction.id}" +
                            "\nState: ${polledTransaction.state}"
                )

                // Matched by declaration order of TransactionState
                when (polledState.ordinal) {

                    // Branches on the enum position, so reordering TransactionState changes the
                    // meaning: positions 1 and 2 keep polling and repost Paying from the stored
                    // offer.
                    1, 2 -> {
                        val offers = transaction.selectedOffers
                        if (offers != null && offers.size == 1 && offers[0].items.size == 1) {
                            _uiState.postValue(
                                PayUIState.Paying(
                                    fuelType = offers[0].title,
                                    item = offers[0].items[0],
                                    method = paymentProviderMethod.method.payload?.cardNumber
                                )
                            )
                        }

                        // Repeat polling step
                        return@startCancellableDelayedPoll true
                    }

                    // Position 3 ends the flow as a success; when the car thing is missing,
                    // isSubscriptionLite defaults to true.
                    3 -> {
                        state = PayState.Finished
                        val thing = things.getCarThing(thingId)
                        val isSubscriptionLite = thing?.isLite() ?: true
                        _uiState.postValue(PayUIState.PaymentSuccess(isSubscriptionLite))

                        // End polling
                        return@startCancellableDelayedPoll false
                    }

                    else -> {
                        // Any other position, including 0, ends the flow as a payment failure.
                        state = PayState.TransactionPollingAfterCommitFailed
                        _uiState.postValue(PayUIState.PaymentFailed)

                        // End polling
                        return@startCancellableDelayedPoll false
                    }
                }

            } else {
                // Failed polling transaction defined number of times
                failures++
                if (failures >= 3) {
                    RydLog.logError(TAG, "Failed too many times polling transaction\nPOI: $poiId\nTID: $transactionId.")

                    state = PayState.TransactionPollingAfterCommitFailed
                    _uiState.postValue(PayUIState.PaymentFailed)

                    // End polling
                    return@startCancellableDelayedPoll false
                } else {

                    RydLog.logWarning(
                        TAG,
                        "Failed polling transaction (failures: $failures)\nPOI: $poiId\nTID: $transactionId. Will retry..."
                    )

                    // Keep UI in paying state
                    val offers = transaction.selectedOffers
                    // Reposts Paying on a failed poll, so that a retry leaves the screen where it
                    // was.
                    if (offers != null && offers.size == 1 && offers[0].items.size == 1) {
                        _uiState.postValue(
                            PayUIState.Paying(
                                fuelType = offers[0].title,
                                item = offers[0].items[0],
                                method = paymentProviderMethod.method.payload?.cardNumber
                            )
                        )
                    }

                    // Retry polling
                    return@startCancellableDelayedPoll true
                }
            }
        }
    }

    /**
     * Executes [block] cyclically until it yields a `false` result.
     * Can be cancelled by cancelling parent coroutine.
     *
     * @param intervalMillis will be used to delay the next execution after it returns a value.
     * @param delayFirst will delay the first execution.
     * @param block will only repeat execution if it returns `true`.
     */
    private suspend fun startCancellableDelayedPoll(
        intervalMillis: Long,
        delayFirst: Boolean,
        block: suspend () -> Boolean
    ) {
        // With a 4000 ms interval and delayFirst true, the block runs at about 4 s, 8 s and so on,
        // and one false result returns at once without a further delay.
        if (delayFirst) {
            delay(intervalMillis)
        }
        // delay is cancellable, so cancelling the enclosing job ends the loop at the next wait
        // even when block keeps returning true.
        while (block()) {
            delay(intervalMillis)
        }
    }

    /**
     * Cancels local work first, so that no poll posts a state after Exit.
     */
    fun cancelPayment() {
        RydLog.logInfo(TAG, "User cancelled payment flow.")

        // Stops any create, poll or commit in progress before the ids are cleared.
        createJob?.cancel()
        pendingJob?.cancel()

        // The id is captured before the field is cleared; the request runs on scope and is not
        // awaited, so Exit is posted without waiting for its result.
        transactionId?.let { transactionId ->
            // Trigger transaction cancellation but don't wait for response
            scope.launch { repository.cancelTransaction(transactionId) }
        }
        transactionId = null
        transaction = null
        _uiState.postValue(PayUIState.Exit)
        state = null
    }

    /**
     * Reports the payment outcome only when a priced transaction was stored; in either case it
     * clears the ids and exits.
     */
    fun finishPayment(success: Boolean, attempt: Int) {
        // The transaction is captured as it before the field is cleared, so the launched report
        // still gets it.
        transaction?.let {
            scope.launch { repository.finishPayment(it, success, attempt) }
        }
        transactionId = null
        transaction = null
        state = null
        _uiState.postValue(PayUIState.Exit)
    }
}
