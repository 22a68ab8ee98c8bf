/*
 * Hosts the pay flow: it builds the launch arguments and intent, and creates a PayViewModel from
 * the intent extras and the current payment method. It restores the flow's PayState after the
 * ViewModel has lost it, and turns each UI state into a screen and a back-button rule. The
 * companion's createArguments keys are the same keys that the viewModel initializer and onCreate
 * read back. onCreate must touch viewModel first, then assign navController, and only then observe
 * uiStateData, because applyState needs navController. The back button and the toolbar home button
 * both end in cancelPayment, and the PayState is saved under "pay_state" for the next onCreate.
 */
package com.cyvilio.native_tanktaler_android.view.pay

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.ResourcesFlusher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController

import com.paypal.android.sdk.data.collector.PayPalDataCollector
import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPPaymentStatus
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.notifications.NotificationPendingIntentProvider
import com.cyvilio.native_tanktaler_android.notifications.NotificationResourcesProvider
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.native_tanktaler_android.view.pay.model.PayState
import com.cyvilio.native_tanktaler_android.view.pay.model.PayUIState
import com.cyvilio.ryd.utils.RydLog

import lib.android.paypal.com.magnessdk.network.PayPalCertificate

class PayActivity : TankTalerActivity() {
    companion object {
        /**
         * Keys here must match the extras read by the viewModel initializer: poi_id and thing_id
         * are read with !!, so they must be present. poi_address may be null and is read back as
         * "". started_from_notification defaults to false.
         */
        fun createArguments(
            thingId: String,
            poiId: String,
            poiBrand: String,
            poiAddress: String?,
            startedFromNotification: Boolean = false
        ) = ResourcesFlusher.f(
            "thing_id" to thingId,
            "poi_id" to poiId,
            "poi_brand" to poiBrand,
            "poi_address" to poiAddress,
            "started_from_notification" to startedFromNotification
        )

        /**
         * Passing a null args bundle clears the extras, and the later !! reads of poi_id and
         * thing_id would then throw.
         */
        fun createIntent(context: Context?, args: Bundle?) =
            Intent(context, PayActivity::class.java).also { it.replaceExtras(args) }

        /**
         * Applies the given [state] to the [PayActivity], i.e. displays the correct screens, and
         * sets the [PayActivity.backAllowed].
         */
        private fun applyState(activity: PayActivity, state: PayUIState) {
            // Back is allowed only before payment starts: for LoadingPumps, PumpSelection,
            // Fuelling, ReadyToPay and PaymentPinConfirmation. Paying, PaymentSuccess, the three
            // failure states and Exit leave it false, so onBackPressed ignores presses while money
            // may be moving.
            activity.backAllowed = state == PayUIState.LoadingPumps ||
                state is PayUIState.PumpSelection ||
                state is PayUIState.Fuelling ||
                state is PayUIState.ReadyToPay ||
                state is PayUIState.PaymentPinConfirmation

            activity.B0()?.m(activity.backAllowed)

            // The when has no else branch, so a state that matches none of these branches changes
            // only backAllowed. LoadingPumpsFailed, FuellingFailure and PaymentFailed all share
            // the one failure action.
            when {
                state == PayUIState.LoadingPumpsFailed ||
                state is PayUIState.FuellingFailure ||
                state == PayUIState.PaymentFailed ->
                    activity.navController.f(R.id.f_pay_activity_action_to_failure, null)

                state == PayUIState.LoadingPumps ->
                    activity.navController.f(R.id.f_pay_activity_action_to_loading_pumps, null)

                state is PayUIState.PumpSelection -> {
                    // The hero image is loaded only when a URL exists and the image view has no
                    // drawable yet. Once the view holds a drawable, later PumpSelection emissions
                    // skip the load and the visibility changes.
                    if (state.heroImageUrl != null
                            && activity.findViewById<AppCompatImageView>(R.id.payHeroImage).drawable == null) {
                        ImageLoader.load(state.heroImageUrl, activity.findViewById(R.id.payHeroImage))
                        activity.findViewById<AppCompatImageView>(R.id.payHeroImage).visibility = View.VISIBLE
                        activity.findViewById<View>(R.id.payHeroImageOverlayTop).visibility = View.VISIBLE
                    }
                    // Each screen branch issues its action only when d()?.g differs from the
                    // target destination id. So a repeated emission of the same state, for example
                    // a PumpSelection with new data, does not issue the action again.
                    if (activity.navController.d()?.g != R.id.f_selectpump_destination) {
                        activity.navController.f(R.id.f_pay_activity_action_to_pump_selection, null)
                    }
                }

                state is PayUIState.Fuelling -> {
                    if (activity.navController.d()?.g != R.id.f_fuel_destination) {
                        activity.navController.f(R.id.f_pay_activity_action_to_fuelling, null)
                    }
                }

                state is PayUIState.ReadyToPay ->
                    if (activity.navController.d()?.g != R.id.f_confirmreview_destination)
                        activity.navController.f(R.id.f_pay_activity_action_to_confirm_and_review, null)

                state is PayUIState.PaymentPinConfirmation -> {
                    if (activity.navController.d()?.g != R.id.f_confirmpin_destination) {
                        activity.navController.f(R.id.f_pay_activity_action_to_confirm_pin, null)
                    }
                }

                state is PayUIState.Paying ->
                    if (activity.navController.d()?.g != R.id.f_paying_destination)
                        activity.navController.f(R.id.f_pay_activity_action_to_paying, null)

                state is PayUIState.PaymentSuccess ->
                    if (activity.navController.d()?.g != R.id.f_payment_successful_destination)
                        activity.navController.f(R.id.f_pay_activity_action_to_payment_successful, null)

                // Exit is the only state that closes the activity, since onBackPressed never calls
                // super.
                state == PayUIState.Exit ->
                    activity.finish()
            }
        }
    }

    /**
     * NavController configured with all the destinations inflated from xml.
     *
     * Assigned in [onCreate] after the layout has been set.
     */
    private lateinit var navController: NavController

    /**
     * True, if the back flow is currently allowed, false if not. If false, [onBackPressed] and the
     * back toolbar navigation button shouldn't do anything.
     */
    private var backAllowed = true

    /**
     * Built on first use from the core storage and the PSP account feature. The as cast throws if
     * that feature is missing or of another type.
     */
    private val torriLorSubscriptionProxy: TorriLorSubscriptionProxy by lazy {
        val core = Core.instance
        val ydbManager = core.storage()
        val accountFeaturePSP = core.accountFeatures().getFeature(AccountFeatureType.PSP) as AccountFeaturePSP
        TorriLorSubscriptionProxy(ydbManager, accountFeaturePSP)
    }

    /**
     * First touched in onCreate, so a missing current payment method makes activity creation fail
     * with the NullPointerException below. poiBrand and poiAddress fall back to "", while poi_id
     * and thing_id throw if absent.
     */
    private val viewModel: PayViewModel by lazy {
        val currentPaymentMethod = torriLorSubscriptionProxy.getCurrentPaymentMethod() ?: throw NullPointerException(
            "Pay flow cannot start without a valid current payment method")

        PayViewModelFactory(
            poiId = intent.getStringExtra("poi_id")!!,
            poiBrand = intent.getStringExtra("poi_brand") ?: "",
            poiAddress = intent.getStringExtra("poi_address") ?: "",
            thingId = intent.getStringExtra("thing_id")!!,
            thingsModule = Core.instance.things,
            analytics = PayPalCertificate.k(this).a.c().a(AnalyticsTracker::class, null, null),
            currentPaymentMethod = currentPaymentMethod,
            rydNotificationPresenter = RydNotificationPresenter(
                ydbManager = Core.instance.storage,
                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager,
                notificationResourcesProvider = NotificationResourcesProvider(this),
                pendingIntentProvider = NotificationPendingIntentProvider(this)
            ),
            restClientFactory = PayPalCertificate.k(this).a.c().a(RestClientFactory::class, null, null)
        ).let { factory ->
            ViewModelProvider(e0(), factory).a(PayViewModel::class.java)
        }
    }

    /**
     * When backAllowed is false the press is swallowed entirely. super.onBackPressed is never
     * called, so leaving the flow always goes through cancelPayment and the resulting ui state.
     */
    override fun onBackPressed() {
        if (backAllowed) {
            viewModel.cancelPayment()
        }
    }

    /**
     * viewModel is touched before setContentView, so the flow is restored or started, and its job
     * launched, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the pay flow, if the ViewModel lost its state.
        with(viewModel) {
            // A null state means this ViewModel instance never ran the flow. A ViewModel kept
            // across a configuration change keeps its state and job and skips all of this.
            if (state == null) {
                if (savedInstanceState != null && savedInstanceState.containsKey("pay_state")) {
                    // The as? cast turns any value that is not a PayState into null, and null is
                    // then treated like Initial below.
                    val stateToRestore = savedInstanceState.getParcelable<Parcelable>("pay_state")
                        as? PayState

                    RydLog.log("Pay", "Restoring pay flow after ViewModel was destroyed.\nRestored state: $stateToRestore")
                    state = stateToRestore
                    // Early states restart option loading from Initial. Created and committed
                    // transactions resume polling with their saved data. The failure states that
                    // need no network show their failure screen without a new job. Finished shows
                    // success.
                    when (stateToRestore) {
                        null,
                        PayState.Initial,
                        is PayState.TransactionOptionsLoaded,
                        is PayState.TransactionCreationFailed -> {
                            // This overwrites the restored value assigned just above, so these
                            // cases all restart from Initial.
                            state = PayState.Initial
                            // The old job is cancelled before pendingJob is replaced, so it does
                            // not keep running with no reference left to it.
                            pendingJob?.cancel()
                            pendingJob = launchLoadInitialTransactionOptionsAction()
                        }
                        is PayState.TransactionCreated -> {
                            val txId = stateToRestore.txId
                            val pumpName = stateToRestore.pumpName
                            pendingJob?.cancel()
                            pendingJob = launchPollCreatedTransaction(txId, pumpName, pollIntervalMillis, true)
                        }
                        is PayState.TransactionPollingAfterCreationFailed -> {
                            pendingJob?.cancel()
                            // Polling after creation failed, so the fuelling failure screen is
                            // shown directly with the saved pump name, and no job is launched.
                            uiState.k(PayUIState.FuellingFailure(stateToRestore.pumpName))
                        }
                        is PayState.TransactionCommited -> {
                            pendingJob?.cancel()
                            pendingJob = launchPollCommittedTransaction(stateToRestore.payableTransaction, pollIntervalMillis, true)
                        }
                        is PayState.TransactionCommitFailed -> {
                            pendingJob?.cancel()
                            uiState.k(PayUIState.PaymentFailed)
                        }
                        is PayState.TransactionPollingAfterCommitFailed -> {
                            pendingJob?.cancel()
                            uiState.k(PayUIState.PaymentFailed)
                        }
                        is PayState.Finished -> {
                            pendingJob?.cancel()

                            val thing: CarThing? = things.getCarThing(thingId)
                            // The flag is true when the thing is missing or isLite is true, and
                            // false only for a known car with isLite false. For example, thing =
                            // null gives true.
                            uiState.k(PayUIState.PaymentSuccess(thing?.isLite != false))
                        }
                    }
                } else {
                    // No saved state available, so start the flow from the beginning.
                    RydLog.log("Pay", "Starting a new pay flow")
                    // No saved bundle, or a bundle without "pay_state", means a fresh start from
                    // Initial.
                    state = PayState.Initial
                    pendingJob?.cancel()
                    pendingJob = launchLoadInitialTransactionOptionsAction()
                }
            } else {
                RydLog.log("Pay", "Pay flow does not need restoring, since it didn't lose its state")
            }
        }


        // Clears the "started_from_notification" extra, so it isn't applied again.
        if (intent.getBooleanExtra("started_from_notification", false)) {
            intent.removeExtra("started_from_notification")
        }

        // Keeps the screen on during the pay flow.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_pay)

        // Specifies the appearance of the toolbar.
        G0(findViewById<Toolbar>(R.id.payActivityToolbar))
        B0()?.n(false)
        B0()?.o(R.drawable.ic_close_x_18_18)

        // Must be assigned before the observer below is registered, because applyState reads
        // navController for every state it receives.
        navController = ResourcesFlusher.A(this, R.id.payNavHostFragment)

        // Sets up the initial brand and address on the toolbar.
        findViewById<AppCompatTextView>(R.id.payPoiBrand).text = intent.getStringExtra("poi_brand") ?: ""
        findViewById<AppCompatTextView>(R.id.payPoiAddress).text = intent.getStringExtra("poi_address") ?: ""

        // Every ui state received by this Observer goes through applyState, which sets backAllowed
        // and picks the screen.
        viewModel.uiStateData.e(this, Observer { applyState(this@PayActivity, it) })

        val currentPaymentMethod = torriLorSubscriptionProxy.getCurrentPaymentMethod()
        // The session id is set only for a subscribed PayPal method. For any other method, or when
        // none is present, viewModel.sessionId is left untouched.
        if (
            currentPaymentMethod != null &&
            currentPaymentMethod.method.subscriptionStatus == AccountFeaturePSPPaymentStatus.SUBSCRIBED &&
            currentPaymentMethod.method.methodType == AccountFeaturePSPProviderMethodType.PAYPAL
        ) {
            // Collects PayPal's client metadata id before the transaction is created.
            viewModel.sessionId = try {
                PayPalDataCollector.a(this)
            } catch (e: NoClassDefFoundError) {
                // The data collector classes may be missing; try once more, else proceed without an id.
                try {
                    PayPalDataCollector.a(this)
                } catch (e1: NoClassDefFoundError) {
                    ""
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Home calls cancelPayment without checking backAllowed, unlike onBackPressed.
            viewModel.cancelPayment()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written when state is null. onCreate then finds no "pay_state" key and starts
        // a new flow.
        viewModel.state?.let { state ->
            outState.putParcelable("pay_state", state)
        }
        super.onSaveInstanceState(outState)
    }
}
