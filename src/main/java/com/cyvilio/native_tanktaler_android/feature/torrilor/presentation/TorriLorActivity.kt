/*
 * Runs the pay flow as a Compose screen driven by TorriLorViewModel. onCreate saves the global
 * Session data into SessionViewModel's saved state on a fresh start, or copies it back after a
 * restore, logs where the flow was launched from, and then sets the content inside Phrase
 * rendering, the app theme and a TorriLorTheme local. TorriLorApp collects the view model's UI
 * state, pay-flow state, navigation events and UI events. Navigation events move the NavHost or
 * leave the activity, while UI events open the browser, dialogs or snackbars. Payment results
 * arrive through an intent-sender launcher into PaymentMethodViewModel, and every exit through
 * finish resets the purchase flow first.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import com.phrase.android.sdk.renderPhrase
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.phrase.android.sdk.Phrase
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.AuthData
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.SessionData
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.util.functions.WebUtils
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupActivity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PayFlowLoadingOverlay
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorUiEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog.AlertDialog
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog.AlertDialogWithSecondaryButton
import com.cyvilio.native_tanktaler_android.main.common.state_event.EventEffect
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import com.cyvilio.native_tanktaler_android.main.presentation.SessionViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.utils.enableEdgeToEdge
import android.view.WindowManager
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation.addPayFlowGraph
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.modernColors
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ryd.ui_library.RydDialogFragment
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity

/**
 * Each navigation or UI event is handled once in Compose and then reported back as handled, so the
 * same event is not replayed when the screen recomposes.
 */
internal class TorriLorActivity : AppCompatActivity() {

    /**
     * This view model is shared with the pay-flow graph and receives the decoded payment JSON in
     * handleActivityResult.
     */
    private val paymentMethodViewModel: PaymentMethodViewModel by viewModel()

    /**
     * Its savedState carries the session and auth data across recreation of the activity (see
     * onCreate).
     */
    private val sessionViewModel: SessionViewModel by viewModel()

    /**
     * Supplies every flow that TorriLorApp collects, and the overridden finish resets its purchase
     * flow.
     */
    val torriLorViewModel: TorriLorViewModel by viewModel()
    /**
     * The launcher is registered as a field, during construction, because
     * registerForActivityResult has to be called before the activity is started.
     */
    private val finishLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ::handleActivityResult)

    /**
     * The activity does not close itself here. It emits a FinishFlow(false, false) screen event
     * and leaves the next step to the view model.
     */
    private fun finishFlow() {
        torriLorViewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.FinishFlow(false, false))
    }

    /**
     * On RESULT_OK the payment extra is Base64-decoded with flags 0 (DEFAULT) and parsed as a JSON
     * object. If the extra is missing, the method returns early and paymentData keeps its old
     * value. A result code of 1 clears paymentData, and any other code leaves it unchanged.
     */
    private fun handleActivityResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            val data = android.util.Base64.decode(
                activityResult.data?.getByteArrayExtra("com.google.android.gms.wallet.extra.PAYMENT") ?: return,
                0
            )
            paymentMethodViewModel.paymentData = JSONObject(
                String(
                    data
                )
            )
        } else if (activityResult.resultCode == 1) {
            paymentMethodViewModel.paymentData = null
        }
    }

    /**
     * Replacing the stored intent makes later reads of intent extras, such as wasLoginSwitch in
     * TorriLorApp, see the newest launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Wraps the default AppCompat delegate with Phrase's delegate, so resources handled through
     * that delegate go through the Phrase SDK.
     */
    override fun getDelegate(): AppCompatDelegate {
        return Phrase.getOrCreateDelegate(
            this,
            super.getDelegate()
        )
    }

    /**
     * Root composable of the activity. It turns the view model's flows into navigation, dialogs,
     * snackbars and a loading overlay placed over the pay-flow NavHost.
     */
    @Suppress("LongMethod")
    @Composable
    private fun TorriLorApp() {
        val torriLorViewModel = torriLorViewModel
        // The State holders themselves are passed into the graph, not their values, so screens
        // there read the latest state without this function recomposing.
        val torriLorUiStateHolder = torriLorViewModel.uiStateFlow.collectAsStateWithLifecycle()
        val payFlowStateHolder = torriLorViewModel.payFlowStateFlow.collectAsStateWithLifecycle()
        val payFlowState by payFlowStateHolder
        // Holds the current one-off navigation event. NavigationEventEffect calls
        // onTorriLorNavigationEventHandled after acting on it.
        val activityNavigationEvent by torriLorViewModel.navigationFlow.collectAsStateWithLifecycle()
        val activityUiEvent by torriLorViewModel.uiEventFlow.collectAsStateWithLifecycle()
        val snackbarHostState = remember { SnackbarHostState() }
        val navController = rememberNavController()
        val coroutineScope = rememberCoroutineScope()
        // The entity and its visibility are separate so a dialog can be hidden by setting
        // dialogShow to false while its content stays in place.
        val dialogEntity: MutableState<TorriLorErrorUiEntity?> = remember { mutableStateOf(null) }
        val dialogShow = remember { mutableStateOf(false) }
        // This runs on every recomposition. Adding a flag that is already set leaves the window
        // unchanged, so the screen simply stays on while this activity is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EdgeToEdgeEffect()

        com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect(
            event = activityNavigationEvent,
            onConsumed = torriLorViewModel::onTorriLorNavigationEventHandled
        ) { navigation ->
            when (navigation) {
                is TorriLorNavigationEvent.Loading -> navController.navigate(
                    route = "pay_flow/start?wasLoginSwitch={wasLoginSwitch}"
                )

                is TorriLorNavigationEvent.Navigatable -> navController.navigate(
                    route = navigation.route
                ) {
                    // launchSingleTop stops a repeated event for the current route from stacking a
                    // second copy of the same destination.
                    launchSingleTop = true
                }

                is TorriLorNavigationEvent.Finish -> {
                    // The caller gets RESULT_OK only when the top-up succeeded. Every other Finish
                    // event reports RESULT_CANCELED.
                    setResult(
                        if (navigation.topUpSuccess) {
                            RESULT_OK
                        } else {
                            RESULT_CANCELED
                        }
                    )
                    finish()
                }

                is TorriLorNavigationEvent.Restart -> {
                    // The current instance is finished, which also resets the purchase flow,
                    // before a new one is launched with the same pump info.
                    finish()
                    startActivity(
                        TorriLorLauncher.createIntent(
                            this,
                            pumpInfo = navigation.pumpInfo
                        )
                    )
                    overridePendingTransition(0, 1)
                }
                is TorriLorNavigationEvent.AddLoyalty -> {
                    // Opens loyalty setup with the program id and the instant-add flag as extras,
                    // using request code 202 and no opening animation.
                    val intent = Intent(this, LoyaltySetupActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    val extras = Bundle()
                    extras.putString(
                        "valid_program",
                        navigation.id
                    )
                    extras.putBoolean(
                        "instant_add",
                        navigation.showInstantAdd
                    )
                    intent.putExtras(extras)
                    startActivityForResult(
                        intent,
                        202
                    )
                }

                is TorriLorNavigationEvent.Hide -> {
                    // Closes without a visible exit animation by using the torrilor_no_animation
                    // resource as the exit transition.
                    finish()
                    overridePendingTransition(0, R.anim.torrilor_no_animation)
                }
            }
        }

        com.cyvilio.native_tanktaler_android.main.common.state_event.EventEffect(
            event = activityUiEvent,
            onConsumed = torriLorViewModel::onTorriLorUiEventHandled
        ) { uiEvent ->
            when (uiEvent) {
                is TorriLorUiEvent.OpenBrowser -> {
                    WebUtils.openInBrowser(
                        context = this,
                        url = uiEvent.url,
                        newTask = false
                    )
                }

                is TorriLorUiEvent.ShowAlertDialog -> {
                    // The entity is set before the visibility flag, so the dialog never becomes
                    // visible with stale content.
                    dialogEntity.value = uiEvent.errorUiEntity
                    dialogShow.value = true
                }

                is TorriLorUiEvent.FuelCancel -> {
                    // A manual order is dropped at once: the preselected session data is cleared,
                    // the flow is reset and the activity closes. Automatic and unknown orders keep
                    // the activity open and only show a confirmation dialog.
                    when (uiEvent.orderType) {
                        OrderTypeEntity.MANUAL -> {
                            Session.preselectedData = null
                            torriLorViewModel.resetPurchaseFlow()
                            finish()
                        }

                        OrderTypeEntity.AUTOMATIC, OrderTypeEntity.UNKNOWN -> {
                            // The builder only gathers the image, title and button values. They
                            // are copied into an arguments bundle, and a new RydDialogFragment is
                            // shown with those arguments.
                            val builder = RydDialogFragment.Builder().apply {
                                imageResId = R.string.torrilor_estimation_far_away
                                title = getString(R.string.dialog_order_far_away_title)
                                buttonTextResId = R.string.general_confirm
                            }
                            val arguments = Bundle()
                            arguments.putBoolean("cancellable", true)
                            arguments.putBoolean("showProgress", false)
                            builder.imageResId?.let { arguments.putInt("titleResId", it) }
                            builder.title?.let { arguments.putString("text", it) }
                            builder.buttonTextResId?.let { arguments.putInt("buttonTextResId", it) }
                            arguments.putString("tag", "")
                            val dialog = RydDialogFragment()
                            dialog.arguments = arguments
                            dialog.show(supportFragmentManager, "")
                        }
                    }
                }

                is TorriLorUiEvent.ShowResolvingInternet -> coroutineScope.launch {
                    snackbarHostState.showSnackbar(getString(R.string.torrilor_ev_internet_status))
                }

                is TorriLorUiEvent.ShowResolvingTimeOut -> coroutineScope.launch {
                    snackbarHostState.showSnackbar(getString(R.string.torrilor_try_again_later))
                }

                is TorriLorUiEvent.ShowStaleMessage -> coroutineScope.launch {
                    snackbarHostState.showSnackbar(getString(R.string.payment_lock_error))
                }
            }
        }

        // In legacy edge-to-edge mode the theme's plain background colour is used. Otherwise the
        // global background token is used.
        val backgroundColor =
            if (LocalTorriLorTheme.current.edgeToEdge.value) {
                RydTheme.colors.background
            } else {
                RydTheme.colorTokens.global.background
            }

        // contentWindowInsets is zero, so the Scaffold adds no system-bar padding itself. The
        // snackbar host applies navigationBarsPadding on its own to stay above the navigation bar.
        Scaffold(
            Modifier.fillMaxSize(),
            snackbarHost = {
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(RydTheme.dimensions.spacing * 2)
                        .navigationBarsPadding(),
                    snackbar = ComposableSingletons.TorriLorActivityKt.snackbarContent
                )
            },

            containerColor = backgroundColor,
            contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
        ) { scaffoldPadding ->
            NavHost(
                navController = navController,
                startDestination = "pay_flow",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(scaffoldPadding)
            ) {
                // wasLoginSwitch is read from the current intent, which onNewIntent keeps up to
                // date. openLoginRegister lets graph screens leave the flow for login.
                addPayFlowGraph(
                    torriLorViewModel = torriLorViewModel,
                    paymentMethodViewModel = paymentMethodViewModel,
                    payFlowScreenState = payFlowStateHolder,
                    wasLoginSwitch = intent.getBooleanExtra("wasLoginSwitch", false),
                    torriLorUiState = torriLorUiStateHolder,
                    openLoginRegister = ::openLoginRegister
                )
            }

            // The overlay is drawn after the NavHost inside the same Scaffold content, so it sits
            // on top of the current screen.
            if (payFlowState.isLoading) {
                // Back presses are swallowed while the overlay is shown
                BackHandler {}
                PayFlowLoadingOverlay(
                    modifier = Modifier.size(RydTheme.dimensions.grid.loaderSize),
                    textColor = if (LocalTorriLorTheme.current.edgeToEdge.value) {
                        RydTheme.colors.white
                    } else {
                        modernColors.gray.colorAtLevel(7)
                    }
                )
            }
            // The alert dialog is drawn under ModernThemeOverlay(false), so it may be styled
            // differently from the rest of the pay flow.
            ModernThemeOverlay(false) {
                TorriLorAlertDialog(entity = dialogEntity.value, state = dialogShow)
            }
        }
    }

    /**
     * LaunchedEffect is keyed on the flag, so edge-to-edge is applied again whenever the theme's
     * value changes. The legacy path uses the app's own helper, and the other path uses the
     * AndroidX extension.
     */
    @Composable
    private fun EdgeToEdgeEffect() {
        val legacyEdgeToEdge = LocalTorriLorTheme.current.edgeToEdge.value
        LaunchedEffect(legacyEdgeToEdge) {
            if (legacyEdgeToEdge) {
                enableEdgeToEdge(activity = this@TorriLorActivity)
            } else {
                enableEdgeToEdge()
            }
        }
    }

    /**
     * In-app messages are allowed again every time this activity comes to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val firebaseInAppMessaging = FirebaseInAppMessaging.getInstance()
        firebaseInAppMessaging.setMessagesSuppressed(false)
    }

    /**
     * Nothing is drawn while no entity is set. PaymentMethodNotFound ends the flow on every
     * action. EndOfChargingFailed ignores dismissal and only hides when confirmed.
     * EvSessionInProgress ignores dismissal and ends the flow when confirmed. UnlockEvPlugError
     * ends the flow when confirmed and hides on cancel or dismissal. Any other entity type shows
     * nothing.
     */
    @Suppress("LongMethod")
    @Composable
    private fun TorriLorAlertDialog(
        entity: TorriLorErrorUiEntity?,
        state: MutableState<Boolean>
    ) {
        if (entity == null) return
        val show = state.value
        when (entity) {
            is TorriLorErrorUiEntity.PaymentMethodNotFound -> AlertDialogWithSecondaryButton(
                visible = show,
                error = entity,
                onDismissRequest = ::finishFlow,
                onPrimaryButtonClick = ::finishFlow,
                onSecondaryButtonClick = ::finishFlow,
                primaryButtonText = stringResource(R.string.general_confirm),
                secondaryButtonText = stringResource(R.string.cancel)
            )

            is TorriLorErrorUiEntity.EndOfChargingFailed -> AlertDialog(
                visible = show,
                error = entity,
                onDismissRequest = {},
                onPrimaryButtonClick = { state.value = false },
                primaryButtonText = stringResource(R.string.general_confirm)
            )

            is TorriLorErrorUiEntity.EvSessionInProgress -> AlertDialog(
                visible = show,
                error = entity,
                onDismissRequest = {},
                onPrimaryButtonClick = ::finishFlow,
                primaryButtonText = stringResource(R.string.general_confirm)
            )

            is TorriLorErrorUiEntity.UnlockEvPlugError -> AlertDialogWithSecondaryButton(
                visible = show,
                error = entity,
                onDismissRequest = { state.value = false },
                onPrimaryButtonClick = ::finishFlow,
                onSecondaryButtonClick = {
                    state.value = false
                },
                primaryButtonText = stringResource(R.string.general_confirm),
                secondaryButtonText = stringResource(R.string.cancel)
            )

            else -> {}
        }
    }

    /**
     * Every path out of the activity goes through this override, so the purchase flow is always
     * reset before the activity closes.
     */
    override fun finish() {
        torriLorViewModel.resetPurchaseFlow()
        super.finish()
    }

    /**
     * The requested tab and the current pump info go to the login screen as extras, and then this
     * activity finishes, which resets the purchase flow.
     */
    private fun openLoginRegister(tab: Int) {
        val intentLogin = Intent(this, LoginRegisterActivity::class.java)
        intentLogin.putExtra(
            "TAB_TO_SHOW",
            tab
        )
        intentLogin.putExtra(
            "RYD_PAY_PUMP_INFO",
            torriLorViewModel.getPumpInfo()
        )
        startActivity(intentLogin)
        this@TorriLorActivity.finish()
    }

    /**
     * The session handling must run before setContent, so screens start with the global Session
     * data already saved or restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start has no saved bundle, so the current global session and auth data are
        // copied into the saved state to survive a later recreation.
        if (savedInstanceState == null) {
            sessionViewModel.savedState["authDataKey"] = Session.authData
            sessionViewModel.savedState["sessionDataKey"] = Session.sessionData
            // From API 33 the typed getSerializableExtra overload is used. Older versions fall
            // back to the deprecated untyped call and cast the result.
            val launchOrigin =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("launch_origin", TorriLorLauncher.LaunchOrigin::class.java)!!
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra("launch_origin") as TorriLorLauncher.LaunchOrigin
                }
            // Each known launch origin logs one payment analytics event with an empty value. Any
            // other origin logs nothing.
            when (launchOrigin) {
                TorriLorLauncher.LaunchOrigin.POI_DETAILS -> {
                    get<AnalyticsTracker>().trackImplicit(
                        AnalyticsFeature.Payment.instance,
                        "startPoiDetails",
                        ""
                    )
                }

                TorriLorLauncher.LaunchOrigin.DEEP_LINK -> {
                    get<AnalyticsTracker>().trackImplicit(
                        AnalyticsFeature.Payment.instance,
                        "startPoiDeepLink",
                        ""
                    )
                }

                TorriLorLauncher.LaunchOrigin.NEARBY -> {
                    get<AnalyticsTracker>().trackImplicit(
                        AnalyticsFeature.Payment.instance,
                        "startNearbyStation",
                        ""
                    )
                }

                TorriLorLauncher.LaunchOrigin.MAP -> {
                    get<AnalyticsTracker>().trackImplicit(
                        AnalyticsFeature.Payment.instance,
                        "map",
                        ""
                    )
                }

                TorriLorLauncher.LaunchOrigin.PUSH_NOTIFICATION -> {
                    get<AnalyticsTracker>().trackImplicit(
                        AnalyticsFeature.Payment.instance,
                        "startPushNotification",
                        ""
                    )
                }

                TorriLorLauncher.LaunchOrigin.ONGOING_ORDER_BANNER -> {
                    get<AnalyticsTracker>().trackImplicit(
                        AnalyticsFeature.Payment.instance,
                        "ongoingOrderBanner",
                        ""
                    )
                }

                else -> {}
            }
        } else if (sessionViewModel.savedState.get<SessionData>("sessionDataKey") == null) {
            // Without saved session data the application is restarted through [MainActivity].
            val intent = Intent(this, MainActivity::class.java)
            val extras = Bundle()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtras(extras)
            // Assigning flags replaces all earlier flags, so the intent carries only CLEAR_TOP.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            finish()
        } else {
            // After recreation the saved values are copied back into the global Session, and each
            // write is synchronized on Session. A missing value leaves the current global value as
            // it is.
            sessionViewModel.savedState.get<SessionData>("sessionDataKey")?.also {
                synchronized(Session) { Session.sessionData = it }
            }
            sessionViewModel.savedState.get<AuthData>("authDataKey")?.also {
                synchronized(Session) { Session.authData = it }
            }
        }

        // Observing with this lifecycle keeps the LiveData active while the activity is started.
        // The emitted values themselves are ignored.
        torriLorViewModel.liveData.observe(this) { }

        enableEdgeToEdge()

        // When the launching intent does not set this extra, legacy edge-to-edge is used.
        val legacyEdgeToEdge = intent.getBooleanExtra("legacy_edge_to_edge", true)

        // TorriLorTheme is provided above TorriLorApp, so LocalTorriLorTheme reads there and in
        // EdgeToEdgeEffect see the flag taken from the intent.
        setContent {
            renderPhrase(false) {
                MobileAppTheme {
                    CompositionLocalProvider(LocalTorriLorTheme provides TorriLorTheme(legacyEdgeToEdge)) {
                        TorriLorApp()
                    }
                }
            }
        }
    }


    companion object {
        const val DEFAULT_FLAG = 0
    }
}
