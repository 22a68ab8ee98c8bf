/*
 * Runs the screens of a prepaid top-up pay flow by turning order states from the top-up SDK and
 * user actions on the screens into UI state, pay flow state, navigation events and one-shot UI
 * events. Order states arrive on the interactor's orderStateFlow, and screen actions pass through
 * the screenEvents shared flow. Both are either handled inline or sent, by event class, to handler
 * objects from two maps. Those handlers read state through getters and report results back through
 * updateStatesFromHandlerResult. updateUiState is where the UI state changes and where a
 * navigation event is derived whenever the state class changes. navigationEvent and uiEvent keep a
 * Triggered event until the screen calls the matching handled method, and the init block pushes
 * remote flag values into the SDK's global configuration before any observation starts.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.usecase.ObserveAccountUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper.PaymentMethodEntityMapper
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.filterInvalid
import com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase.TrackCompletedTransactionUseCase
import com.cyvilio.native_tanktaler_android.feature.torrilor.BrainTreeDataCollectorHelper
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.GooglePayDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.AmazonPaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.tokenpayments.GooglePaymentProcessor
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorUiEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.toAnalyticsMap
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.AmountSelectionHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.AuthorizationRequiredHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.CompletedOrderHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.FinishedOrderHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.FuelSelectionHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.FuellingHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.InitialNonePayHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.LoadedPreSelectionCreatingHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.PaymentProcessingHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.PaymentReadyHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.RecoveringOrderHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.ShowHintHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TopUpErrorHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.UserInteractionRequiredHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.WaitingOrderCreationHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.ev.EvChargingHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.ev.EvWaitingChargerHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.AmountSelectedHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.BankingAppErrorHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.CancelGooglePaymentHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.CancelPaypalPinConfirmationHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.CancelScaHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.ChooseFuelTypeHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.ConfirmOrderHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.FinishFlowHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.GooglePaymentDataResolvedHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.HandleAmazonUrlHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.OnAllaneConfirmHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.OnAllaneSkipHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.PaypalDataRetrievedHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.PinSuccessHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.ProcessScaUrlsHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.PumpSelectedHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.ResetPrepaidFlowActionHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.SelectPaymentMethodHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.SubmitPaymentWithAmazon
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.screenevents.SubmitPaymentWithGoogle
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.wash.PurchasingWashTicketHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.wash.screenevents.WashPackageSelectedHandler
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.FeatureFlagsProvider
import com.cyvilio.ryd.analytics.sdk.events.HideChargingEvent
import com.cyvilio.ryd.analytics.sdk.events.ScreenEvent
import com.cyvilio.ryd.utils.HashGenerator
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TopUpActionResource
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.google.android.gms.common.api.ResolvableApiException
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.domain.usecase.UpdateOrderUseCase
import com.cyvilio.torrilor.api.presentation.model.OrderTypeEntity
import com.cyvilio.torrilor.polling.models.PollingConfig
import com.cyvilio.torrilor.recovery.models.RecoveryConfig
import com.cyvilio.torrilor.sdk.ActionsControllerImpl
import com.cyvilio.torrilor.sdk.PurchaseControllerImpl
import com.cyvilio.torrilor.sdk.TopUpInteractor
import com.cyvilio.torrilor.sdk.env_config.GlobalConfiguration
import com.cyvilio.torrilor.state_watcher.models.StaleConfig
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * updateOrderUseCase and trackCompletedTransactionUseCase are plain constructor parameters, not
 * properties. They are read only while building FinishFlowHandler in screenEventHandlers, so no
 * other method can reach them.
 */
@Suppress("LongParameterList")
internal class TorriLorViewModel(
    private val savedStateHandle: SavedStateHandle,
    val topUpInteractor: TopUpInteractor,
    val googlePayDelegate: GooglePayDelegate,
    private val pinValidator: TorriLorPinValidator,
    internal val analyticsTracker: AnalyticsTracker,
    private val amazonPaymentProcessor: AmazonPaymentProcessor,
    private val googlePaymentProcessor: GooglePaymentProcessor,
    internal val rydStorage: RydStorage,
    private val featureFlagsProvider: FeatureFlagsProvider,
    private val brainTreeDataCollector: BrainTreeDataCollectorHelper,
    private val locationProvider: RydLocationProvider,
    updateOrderUseCase: UpdateOrderUseCase,
    internal val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
    private val observeAccountUseCase: ObserveAccountUseCase,
    trackCompletedTransactionUseCase: TrackCompletedTransactionUseCase
) : ViewModel() {

    /**
     * The "PUMP" entry of the saved state must be present when the view model is created.
     * checkNotNull throws IllegalStateException during construction if the navigation arguments
     * lack it, and both payFlowState and several handlers below depend on this pumpState.
     */
    val pumpState: PumpState = PumpState(
        checkNotNull(savedStateHandle.get<PumpInfo>("PUMP"))
    )

    /**
     * This flow has no replay and no buffer, so an event emitted while no collector is active is
     * dropped. The collector starts in init through observeUserEvents and lives as long as
     * viewModelScope.
     */
    private val screenEvents = MutableSharedFlow<TorriLorScreensUIEvent>()

    /**
     * poiId and topUpType are read through getPumpInfo, which at this point returns the saved
     * "PUMP" entry. pumpState is declared above, so it is already initialized if the fallback
     * branch is taken.
     */
    internal val payFlowState: MutableStateFlow<PayFlowState> =
        MutableStateFlow(
            PayFlowState(
                poiId = getPumpInfo().poiId,
                topUpType = getPumpInfo().topUpType
            )
        )

    /**
     * Starts at None. It is written only in updateUiState, so every change also goes through the
     * screen tracking and navigation logic there.
     */
    private val uiState: MutableStateFlow<TorriLorUIStateEntity> =
        MutableStateFlow(TorriLorUIStateEntity.None)

    /**
     * Starts as Consumed, so a new collector does not act on a stale event. A Triggered value
     * stays here until onTorriLorNavigationEventHandled resets it, and a newer navigation
     * overwrites one that has not been consumed.
     */
    internal val navigationEvent: MutableStateFlow<StateEvent<TorriLorNavigationEvent>> =
        MutableStateFlow(StateEvent.Consumed)

    /**
     * Holds one pending UI event, such as an alert dialog or a browser link. Like navigationEvent,
     * it stays Triggered until onTorriLorUiEventHandled resets it, and emitAlertDialog or
     * ReportProblem overwrite any event not yet consumed.
     */
    internal val uiEvent: MutableStateFlow<StateEvent<TorriLorUiEvent>> =
        MutableStateFlow(StateEvent.Consumed)

    val uiStateFlow: StateFlow<TorriLorUIStateEntity> =
        uiState.asStateFlow()

    val navigationFlow: StateFlow<StateEvent<TorriLorNavigationEvent>> =
        navigationEvent.asStateFlow()

    val payFlowStateFlow: StateFlow<PayFlowState> =
        payFlowState.asStateFlow()

    val uiEventFlow: StateFlow<StateEvent<TorriLorUiEvent>> =
        uiEvent.asStateFlow()

    /**
     * Receives whatever the SubmitPaymentWithGoogle handler passes to its callback. postValue is
     * used, so the handler may call it from any thread, and observers see only the latest value
     * when several are posted before the main thread runs.
     */
    private val _liveData = MutableLiveData<Any>()

    val liveData: LiveData<Any> = _liveData

    /**
     * Lookup uses the exact runtime class of the event, so a subclass or an event without an entry
     * is silently ignored. Events that handleUIEvents matches inline never reach this map, because
     * it is only consulted in its else branch. Each handler is built once per view model and
     * reused for every event.
     */
    private val screenEventHandlers = mapOf(
        TorriLorScreensUIEvent.BankingAppError::class to BankingAppErrorHandler(),
        TorriLorScreensUIEvent.OnPumpSelected::class to PumpSelectedHandler(topUpInteractor),
        TorriLorScreensUIEvent.ChooseFuelType::class to ChooseFuelTypeHandler(topUpInteractor),
        TorriLorScreensUIEvent.ChooseAmount::class to
            AmountSelectedHandler(topUpInteractor) { applyDiscount() },
        TorriLorScreensUIEvent.ChoosePaymentMethod::class to
            SelectPaymentMethodHandler(rydStorage, topUpInteractor, googlePayDelegate) {
                // The newly chosen method is passed in directly, so the discount command uses it
                // rather than whatever selectedPaymentMethod the pay flow state holds at that
                // moment. AmountSelectedHandler above calls applyDiscount with no argument and so
                // falls back to the selected method.
                applyDiscount(it)
            },
        TorriLorScreensUIEvent.CancelSca::class to
            CancelScaHandler(topUpInteractor, analyticsTracker),
        TorriLorScreensUIEvent.OnWashPackageSelected::class to
            WashPackageSelectedHandler(topUpInteractor, analyticsTracker),
        TorriLorScreensUIEvent.FinishFlow::class to FinishFlowHandler(
            updateOrderUseCase = updateOrderUseCase,
            trackCompletedTransactionUseCase = trackCompletedTransactionUseCase
        ),
        TorriLorScreensUIEvent.ResetFlowAction::class to
            ResetPrepaidFlowActionHandler(topUpInteractor),
        TorriLorScreensUIEvent.SubmitPaymentWithGoogle::class to
            SubmitPaymentWithGoogle(
                analyticsTracker,
                googlePaymentProcessor,
                topUpInteractor
            ) { _liveData.postValue(it) },
        TorriLorScreensUIEvent.ConfirmOrder::class to
            ConfirmOrderHandler(analyticsTracker, pinValidator, topUpInteractor),
        TorriLorScreensUIEvent.CancelGooglePayment::class to CancelGooglePaymentHandler(),
        TorriLorScreensUIEvent.PaypalDataRetrieved::class to
            PaypalDataRetrievedHandler(topUpInteractor),
        TorriLorScreensUIEvent.ProcessScaUrls::class to
            ProcessScaUrlsHandler(topUpInteractor, analyticsTracker),
        TorriLorScreensUIEvent.CancelPaypalPinConfirmation::class to
            CancelPaypalPinConfirmationHandler(),
        TorriLorScreensUIEvent.GooglePaymentDataResolved::class to GooglePaymentDataResolvedHandler(
            analyticsTracker = analyticsTracker,
            googlePayDelegate = googlePayDelegate,
            topUpInteractor = topUpInteractor
        ),
        TorriLorScreensUIEvent.HandleAmazonUrl::class to HandleAmazonUrlHandler(topUpInteractor),
        TorriLorScreensUIEvent.PinSuccess::class to PinSuccessHandler(brainTreeDataCollector),
        TorriLorScreensUIEvent.OnAllaneConfirm::class to OnAllaneConfirmHandler(topUpInteractor),
        TorriLorScreensUIEvent.OnAllaneSkip::class to OnAllaneSkipHandler(topUpInteractor),
        TorriLorScreensUIEvent.SubmitPaymentWithAmazon::class to
            SubmitPaymentWithAmazon(analyticsTracker, amazonPaymentProcessor)
    )

    /**
     * Handlers for order states coming from the SDK, keyed by the exact event class.
     * LoadingExistingOrder has no entry because handleEvents routes it separately, and any other
     * event class without an entry is dropped by handleTopUpEvents.
     */
    private val topUpEventHandlers = mapOf(
        TorriLorTopUpEvent.PaymentReady::class to PaymentReadyHandler(topUpInteractor),
        TorriLorTopUpEvent.PurchasingWashTicket::class to PurchasingWashTicketHandler(),
        TorriLorTopUpEvent.FuelTypeSelection::class to FuelSelectionHandler(pumpState),
        TorriLorTopUpEvent.AmountSelection::class to AmountSelectionHandler(),
        TorriLorTopUpEvent.Error::class to TopUpErrorHandler(analyticsTracker),
        TorriLorTopUpEvent.InitialNone::class to InitialNonePayHandler(),
        TorriLorTopUpEvent.WaitingOrderCreation::class to WaitingOrderCreationHandler(topUpInteractor),
        TorriLorTopUpEvent.LoadedPreSelectionCreating::class to LoadedPreSelectionCreatingHandler(
            locationProvider = locationProvider,
            pumpState = pumpState,
            topUpInteractor = topUpInteractor
        ),
        TorriLorTopUpEvent.FinishedOrder::class to FinishedOrderHandler(),
        TorriLorTopUpEvent.UserInteractionRequired::class to UserInteractionRequiredHandler(),
        TorriLorTopUpEvent.CompletedOrder::class to CompletedOrderHandler(),
        TorriLorTopUpEvent.PaymentProcessing::class to PaymentProcessingHandler(),
        TorriLorTopUpEvent.ShowFuellingScreen::class to FuellingHandler(),
        TorriLorTopUpEvent.ShowChargingScreen::class to EvChargingHandler(),
        TorriLorTopUpEvent.ShowPlugInScreen::class to EvWaitingChargerHandler(),
        TorriLorTopUpEvent.AuthorizationRequired::class to
            AuthorizationRequiredHandler(topUpInteractor),
        TorriLorTopUpEvent.RecoveringOrder::class to RecoveringOrderHandler(),
        TorriLorTopUpEvent.ShowHint::class to ShowHintHandler(topUpInteractor)
    )

    init {
        // A flag value of 0 is turned into null by takeIf and counts as unset. For example, a
        // stale-time flag of 0 keeps the SDK's current stateIsStaleTime, while 30000 replaces it.
        val staleTime: Long? =
            FirebaseFeatureFlagsProvider.getFlagValue<Long>(
                "torrilor_order_is_stale", Long::class
            ).takeIf {
                it != 0L
            }
        val maxStaleTime: Long? =
            FirebaseFeatureFlagsProvider.getFlagValue<Long>(
                "ryd_pay_max_stale_time", Long::class
            ).takeIf {
                it != 0L
            }
        // the SDK keeps its configuration globally; the controller is created lazily
        topUpInteractor.configController
        // The current global config is read before it is replaced, so each flag left unset keeps
        // its previous value. The configuration is process-wide, so the new values also apply to
        // later view models and any other order flow using the SDK.
        val staleConfig = GlobalConfiguration.staleConfig
        GlobalConfiguration.staleConfig = StaleConfig(
            staleTime ?: staleConfig.stateIsStaleTime,
            maxStaleTime ?: staleConfig.maxAllowedStaleTime
        )

        // Unlike the stale config, the recovery config is only replaced when this flag is nonzero.
        // Otherwise whatever recoveryConfig the SDK already holds is left as is.
        val maxAge: Long? = FirebaseFeatureFlagsProvider
            .getFlagValue<Long>("torrilor_order_max_age", Long::class)
            .takeIf { it != 0L }
        maxAge?.let {
            topUpInteractor.configController
            GlobalConfiguration.recoveryConfig = RecoveryConfig(it)
        }

        val poll: Long? = FirebaseFeatureFlagsProvider
            .getFlagValue<Long>("torrilor_poll_interval", Long::class)
            .takeIf { it != 0L }
        poll?.let {
            topUpInteractor.configController
            // The second argument is derived as twice the flag value. For example, a flag of 5000
            // gives PollingConfig(5000, 10000, 5). When the flag is 0 or missing, the polling
            // config is not touched.
            GlobalConfiguration.pollingConfig = PollingConfig(it, 2 * it, 5L)
        }

        // All observers are started here, after the global configuration is set, so order states
        // collected from now on are produced under the new settings.
        observeTopUp()
        observeUserEvents()
        observeGuestFlow()
        observeOneTimeEventsFromTorriLorLib()

        // The two callbacks set canGooglePayBeUsed to true or false. Until one of them runs, the
        // flag keeps the default from the initial PayFlowState.
        googlePayDelegate.isReadyToPay2(
            { payFlowState.update { it.copy(canGooglePayBeUsed = true) } },
            { payFlowState.update { it.copy(canGooglePayBeUsed = false) } }
        )

        // The pump info is read once, before launching, so the payment methods load for the point
        // of interest the flow started with. The ReloadPaymentMethods event reads it again later.
        val initialPumpInfo = pumpState.getPumpInfo()
        viewModelScope.launch { loadPaymentMethodsForPoi(initialPumpInfo.poiId) }
    }

    /**
     * Each order state is handed to the observeTopUp overload that takes the state. Collection
     * runs on the IO dispatcher inside viewModelScope, so that work leaves the main thread but
     * still stops when the scope is cancelled.
     */
    private fun observeTopUp() {
        topUpInteractor.orderStateFlow
            .onEach { observeTopUp(it) }
            .launchIn(viewModelScope + Dispatchers.IO)
    }

    /**
     * Screen events are collected one at a time in a single coroutine. A suspending step in the
     * observeUserEvents overload therefore delays every event queued behind it.
     */
    private fun observeUserEvents() {
        viewModelScope.launch {
            screenEvents.collect { observeUserEvents(it) }
        }
    }

    /**
     * Runs once at start-up. A user whose account id resolves to the empty string is flagged as a
     * guest, and applyDiscount then skips discounts for them.
     */
    private fun observeGuestFlow() {
        viewModelScope.launch {
            val accountId = getAccountId()
            payFlowState.update { it.copy(isGuestUser = accountId.isEmpty()) }
        }
    }

    /**
     * One-shot action results from the SDK are collected on viewModelScope's default dispatcher,
     * unlike orderStateFlow, which is collected on IO.
     */
    private fun observeOneTimeEventsFromTorriLorLib() {
        topUpInteractor.topUpActionsResult
            .onEach { observeOneTimeEventsFromTorriLorLib(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Tries three sources in order and returns the first id found: the in-memory session account,
     * the first account of the user stored under "user" (a blocking load), and the first value
     * emitted by the account repository. A failed or empty repository result gives "", which
     * observeGuestFlow reads as a guest. The last step suspends until the repository emits.
     */
    internal suspend fun getAccountId(): String {
        Session.account?.id?.let { return it }
        rydStorage.storageV2.loadBlocking(User::class.java, "user")
            ?.accounts
            ?.firstOrNull()
            ?.let { return it.accountId }
        val account = observeAccountUseCase.accountRepository
            .observeAccount(null, false)
            .first()
        val accountId = if (account is ApiResult.Success) account.data?.id else null
        return accountId ?: ""
    }

    /**
     * Entry point for events from the screens. Order events go either to the existing-order path
     * or to the handler map, and UI events go to handleUIEvents.
     */
    internal fun handleEvents(event: TorriLorViewModelEvents) {
        when (event) {
            is TorriLorViewModelEvents.Topup -> {
                val topUpEvent = event.torriLorTopUpEvent
                if (topUpEvent is TorriLorTopUpEvent.LoadingExistingOrder) {
                    // Null values in the analytics map are replaced by empty strings before
                    // tracking. The event name is the class of the wrapper event, and the current
                    // UI state class is recorded alongside it.
                    analyticsTracker.trackPayment(
                        payFlowStateFlow.value.toAnalyticsMap().mapValues { it.value.orEmpty() },
                        event.javaClass.simpleName,
                        getUiState().javaClass.simpleName
                    )
                    handleLoadingOfExistingOrder(
                        topUpEvent.paymentMethodInformation?.paymentMethodId
                    )
                } else {
                    handleTopUpEvents(topUpEvent)
                }
            }

            is TorriLorViewModelEvents.UI -> handleUIEvents(event.torriLorUiEvent)
        }
    }

    /**
     * Once the methods are loaded, the order's method is selected (ObserveLoadingOfExistingOrder).
     */
    private fun handleLoadingOfExistingOrder(paymentMethodId: String?) {
        // When the order carries no payment method id, the launched coroutine returns at once and
        // nothing is selected.
        viewModelScope.launch { handleLoadingOfExistingOrder(this, paymentMethodId ?: return@launch) }
    }

    /**
     * Every order event gets its own coroutine, so handlers for events that arrive close together
     * can run interleaved. Their results are applied in the order they are reported, not in the
     * order the events arrived.
     */
    private fun handleTopUpEvents(topUpEvent: TorriLorTopUpEvent) {
        viewModelScope.launch {
            val handler = topUpEventHandlers[topUpEvent::class] ?: return@launch
            // A handler reads the current UI and pay flow state through the getters and reports
            // any number of results, each applied as it comes.
            handler.handle(
                { getUiState() },
                { payFlowStateFlow.value },
                { emitTorriLorScreenEvent(it) },
                { updateStatesFromHandlerResult(it) },
                TorriLorViewModelEvents.Topup(topUpEvent)
            )
        }
    }

    private fun handleUIEvents(screenEvent: TorriLorScreensUIEvent) {
        when (screenEvent) {
            // The processing flag and hasConfirmedHint are set before the command goes to the SDK,
            // so the screen already shows processing when the next order state arrives.
            TorriLorScreensUIEvent.ConfirmHint -> {
                analyticsTracker.trackEvent("ConfirmHint")
                payFlowState.update { state ->
                    state.copy(isOrderPaymentProcessing = true, hasConfirmedHint = true)
                }
                topUpInteractor.orderFlowManager.sendTopUpCommand(TopUpCommand.Action.ConfirmHint)
            }

            TorriLorScreensUIEvent.ReloadPaymentMethods -> {
                viewModelScope.launch { loadPaymentMethodsForPoi(pumpState.getPumpInfo().poiId) }
            }

            is TorriLorScreensUIEvent.ReportProblem -> {
                analyticsTracker.trackEvent("ReportPlugsProblem")
                // Without a feedback URI from the pay flow state, the link is built on Uri.EMPTY
                // and holds only the query. The plug ids are joined with commas, so ids "a" and
                // "b" give the value "a,b".
                val uri = payFlowStateFlow.value.feedbackUri ?: Uri.EMPTY
                val url = uri.buildUpon()
                    .appendQueryParameter("entry.474681536", screenEvent.plugIds.joinToString(","))
                    .build()
                    .toString()
                uiEvent.update {
                    StateEvent.Triggered(TorriLorUiEvent.OpenBrowser(url))
                }
            }

            is TorriLorScreensUIEvent.TrackEvent -> {
                analyticsTracker.trackEvent(screenEvent.eventName)
            }

            TorriLorScreensUIEvent.SwitchToWash -> {
                analyticsTracker.trackEvent("SwitchToWash")
                // The saved state and pumpState are both switched to WASH before the restart. That
                // way getPumpInfo and the pump info carried by the Restart navigation event agree.
                // The Restart state makes updateUiState emit a Restart navigation event.
                val pumpInfo: PumpInfo? = savedStateHandle["PUMP"]
                savedStateHandle["PUMP"] = pumpInfo?.copy(topUpType = TopUpType.WASH)
                pumpState.pumpInfoFlow.update { it.copy(topUpType = TopUpType.WASH) }
                updateUiState(TorriLorUIStateEntity.Restart)
            }

            is TorriLorScreensUIEvent.TrackRydEvent -> {
                analyticsTracker.tracker.trackEvent(screenEvent.analyticsEvent)
            }

            is TorriLorScreensUIEvent.CheckIfPaymentMethodsAvailable -> {
                // No dialog is shown while methods are loading or after loading failed.
                // NotAvailable shows the dialog directly. Any other state is cast to Available,
                // and the dialog is shown only when none of its methods survive filterInvalid.
                // filterInvalid receives the negation of restrictPaymentMethods.
                if (payFlowStateFlow.value.paymentMethodsState !is PayFlowPaymentMethodsState.Error &&
                    payFlowStateFlow.value.paymentMethodsState !is PayFlowPaymentMethodsState.Loading
                ) {
                    if (payFlowStateFlow.value.paymentMethodsState !is PayFlowPaymentMethodsState.NotAvailable) {
                        val available =
                            payFlowStateFlow.value.paymentMethodsState as PayFlowPaymentMethodsState.Available
                        val validMethods = available.paymentMethods
                            .filterInvalid(!payFlowStateFlow.value.restrictPaymentMethods)
                        if (validMethods.isNotEmpty()) {
                            return
                        }
                    }
                    emitAlertDialog(TorriLorErrorUiEntity.PaymentMethodNotFound)
                }
            }

            is TorriLorScreensUIEvent.UpdateThingId -> {
                // The copy is built outside the lock, and only the assignment is synchronized on
                // Session.
                val sessionData = Session.sessionData.copy(currentCarId = screenEvent.carId)
                synchronized(Session) {
                    Session.sessionData = sessionData
                }
                // The same car id is also sent to the SDK as an order attribute, so the running
                // order and the session stay in line.
                topUpInteractor.purchaseController.updateOrderAttribute(
                    OrderAttributes.CarId(screenEvent.carId)
                )
            }

            is TorriLorScreensUIEvent.AddLoyalty -> {
                analyticsTracker.trackEvent("AddLoyalty")
                handleAddLoyaltyEvent(screenEvent)
            }

            is TorriLorScreensUIEvent.DeleteOrderData -> {
                // Only topUpOrder is reset. The current UI state is passed back, and because it
                // equals itself the update leaves the screen unchanged.
                val state = payFlowStateFlow.value.copy(topUpOrder = TopUpOrder.NotCreatedYet)
                updateStatesFromHandlerResult(getUiState(), state)
            }

            is TorriLorScreensUIEvent.CancelFuelling -> {
                analyticsTracker.trackEvent("CancelFuelling")
                viewModelScope.launch {
                    // cancelOrder suspends, so it runs in a coroutine. The order state that
                    // follows the cancel arrives through orderStateFlow.
                    topUpInteractor.purchaseController.cancelOrder()
                }
            }

            is TorriLorScreensUIEvent.FinishOnGoingCharging -> {
                analyticsTracker.trackEvent("FinishCharging")
                // The processing flag is raised before the end-of-order command is sent. This
                // method does not clear it again.
                setProcessingFlag(true)
                topUpInteractor.orderFlowManager.sendTopUpCommand(TopUpCommand.SharedFlowsActions.EndOrder)
            }

            is TorriLorScreensUIEvent.ChoosePlug -> {
                analyticsTracker.trackEvent("ChoosePlug")
                setProcessingFlag(true)
                topUpInteractor.purchaseController.choosePlug(screenEvent.id)
            }

            is TorriLorScreensUIEvent.Back -> {
                analyticsTracker.trackEvent("Back")
                when (screenEvent.backEvent) {
                    BackEvent.RESET_SELECTION ->
                        emitTorriLorScreenEvent(TorriLorScreensUIEvent.ResetFlowAction)

                    BackEvent.CANCEL_PIN -> {
                        // With no order yet, or an order of type MANUAL or AUTOMATIC, leaving the
                        // PIN entry goes back to the order summary. An order of UNKNOWN type keeps
                        // the current screen.
                        when (val topUpOrder = payFlowState.value.topUpOrder) {
                            TopUpOrder.NotCreatedYet -> updateUiState(TorriLorUIStateEntity.OrderSummary)
                            is TopUpOrder.OrderCreated -> {
                                when (topUpOrder.orderOverviewEntity.type) {
                                    OrderTypeEntity.MANUAL -> updateUiState(TorriLorUIStateEntity.OrderSummary)
                                    OrderTypeEntity.AUTOMATIC -> updateUiState(TorriLorUIStateEntity.OrderSummary)
                                    OrderTypeEntity.UNKNOWN -> Unit
                                }
                            }
                        }
                    }

                    BackEvent.BLOCKED -> Unit
                }
            }

            is TorriLorScreensUIEvent.HideEvProgressScreen -> {
                // The screen is hidden first. The tracking event is then sent as a screen event
                // and lands in the TrackRydEvent branch above, using an empty order id when no
                // order exists.
                updateUiState(TorriLorUIStateEntity.Hide)
                val orderId = payFlowStateFlow.value.topUpOrder.getOrderId() ?: ""
                val poiId = payFlowStateFlow.value.poiId
                emitTorriLorScreenEvent(
                    TorriLorScreensUIEvent.TrackRydEvent(HideChargingEvent(poiId, orderId))
                )
            }

            else -> {
                // Any screen event not matched above is looked up by its exact class. The handler
                // gets the same getters and callbacks as the order-event handlers.
                viewModelScope.launch {
                    val handler = screenEventHandlers[screenEvent::class] ?: return@launch
                    handler.handle(
                        { getUiState() },
                        { payFlowStateFlow.value },
                        { emitTorriLorScreenEvent(it) },
                        { updateStatesFromHandlerResult(it) },
                        TorriLorViewModelEvents.UI(screenEvent)
                    )
                }
            }
        }
    }

    fun getUiState(): TorriLorUIStateEntity = uiStateFlow.value

    /**
     * Resets the navigation slot to Consumed, so a collector that re-subscribes, for example after
     * a configuration change, does not replay a navigation it has already performed.
     */
    fun onTorriLorNavigationEventHandled() {
        navigationEvent.update { StateEvent.Consumed }
    }

    /**
     * Resets the UI event slot to Consumed, so an alert or a browser link is acted on only once.
     */
    fun onTorriLorUiEventHandled() {
        uiEvent.update { StateEvent.Consumed }
    }

    /**
     * Back press on a pay flow screen, read from the marker of the UI state shown: a choice that
     * can be undone goes back a step, a cancelable screen ends the flow, a completed one ends it
     * successfully, the charging screen hides, the PIN entry returns to the summary, and every
     * other state (payment running, errors shown by their own buttons) ignores it.
     */
    fun onBack(state: PayFlowState) {
        // The branches are checked top to bottom, so a state that carries more than one marker
        // takes the first that matches. Every branch, including the ignored one, still goes
        // through emitTorriLorScreenEvent, so the back press is tracked.
        val event = when (val uiState = getUiState()) {
            is TorriLorUIStateEntity.Resettable -> TorriLorScreensUIEvent.Back(BackEvent.RESET_SELECTION)
            is TorriLorUIStateEntity.Cancelable -> TorriLorScreensUIEvent.FinishFlow(false)
            is TorriLorUIStateEntity.Completable -> TorriLorScreensUIEvent.FinishFlow(true)
            is TorriLorUIStateEntity.Hideable -> TorriLorScreensUIEvent.HideEvProgressScreen
            TorriLorUIStateEntity.PinConfirmation -> TorriLorScreensUIEvent.Back(BackEvent.CANCEL_PIN)
            else -> {
                RydLog.logMultiple("Back ignored in $uiState, order ${state.topUpOrder.getOrderId()}")
                TorriLorScreensUIEvent.Back(BackEvent.BLOCKED)
            }
        }
        emitTorriLorScreenEvent(event)
    }

    /**
     * A PIN whose hash matches the one stored when the payment method was set up confirms the
     * payment; any other PIN returns false, so the screen can show its error.
     */
    fun validatePin(pin: String): Boolean {
        // Without a stored hash every PIN is rejected. PinSuccess is emitted asynchronously, so
        // this returns true before PinSuccessHandler has run.
        val storedHash = rydStorage.storageV2.loadBlocking(String::class.java, "paymentConfirmationPin")
        if (storedHash != null && HashGenerator.hash(pin) == storedHash) {
            emitTorriLorScreenEvent(TorriLorScreensUIEvent.PinSuccess)
            return true
        }
        return false
    }

    /**
     * The public key the Amazon Pay checkout page is signed for, from remote config.
     */
    fun amazonPublicKey(): String =
        FirebaseFeatureFlagsProvider.getFlagValue<String>("amazon_public_key", String::class)
            ?: "YOUR_AMAZON_PAY_PUBLIC_KEY_ID"

    /**
     * The emit is launched so callers that cannot suspend can use it. Once viewModelScope has been
     * cancelled by resetPurchaseFlow, the launch never runs and the event is lost.
     */
    fun emitTorriLorScreenEvent(torriLorScreensUIEvent: TorriLorScreensUIEvent) {
        viewModelScope.launch {
            screenEvents.emit(torriLorScreensUIEvent)
        }
    }

    /**
     * viewModelScope is cancelled first, so every collector, pending handler and later state
     * update in this view model stops. The SDK then receives Reset before its own scope is
     * cancelled and its polling stopped. After this call the view model no longer reacts to
     * events.
     */
    fun resetPurchaseFlow() {
        viewModelScope.cancel()
        topUpInteractor.orderFlowManager.sendTopUpCommand(TopUpCommand.Reset())
        topUpInteractor.coroutineScope.cancel()
        topUpInteractor.orderFlowManager.getBasicInteractor().stopPolling()
    }

    /**
     * Prefers the saved "PUMP" entry, which survives process recreation, and falls back to
     * pumpState. The !! throws if the key exists but holds null.
     */
    fun getPumpInfo(): PumpInfo =
        if (savedStateHandle.contains("PUMP")) {
            savedStateHandle.get<PumpInfo>("PUMP")!!
        } else {
            pumpState.getPumpInfo()
        }

    /**
     * Only isOrderPaymentProcessing changes, and update applies it atomically against any
     * concurrent changes to the pay flow state.
     */
    fun setProcessingFlag(isProcessing: Boolean) {
        payFlowState.update { state ->
            state.copy(isOrderPaymentProcessing = isProcessing)
        }
    }

    /**
     * Replaces whatever UI event is pending, so an alert raised before the screen has consumed the
     * previous event overwrites it.
     */
    fun emitAlertDialog(entity: TorriLorErrorUiEntity) {
        uiEvent.update {
            StateEvent.Triggered(TorriLorUiEvent.ShowAlertDialog(entity))
        }
    }

    /**
     * A ScreenEvent is tracked on every call, even when the new state equals the current one.
     * Navigation follows only when the state class changes: moving from one Error to another Error
     * with a different payload updates the state but emits no navigation.
     */
    fun updateUiState(newState: TorriLorUIStateEntity) {
        analyticsTracker.trackEvent(ScreenEvent(newState.javaClass.simpleName))
        val currentState: TorriLorUIStateEntity = getUiState()
        uiState.update {
            newState
        }
        // Comparing Java classes, not equality, keeps state changes within one screen, such as new
        // data for the same selection step, from triggering a second navigation.
        if (currentState::class.java != newState::class.java) {
            val navEvent: TorriLorNavigationEvent = when (newState) {
                TorriLorUIStateEntity.None,
                TorriLorUIStateEntity.RecoveringOrder,
                TorriLorUIStateEntity.Loading -> TorriLorNavigationEvent.Loading

                is TorriLorUIStateEntity.Hint -> TorriLorNavigationEvent.Hint

                is TorriLorUIStateEntity.Allane -> TorriLorNavigationEvent.Allane

                is TorriLorUIStateEntity.AmountSelection -> TorriLorNavigationEvent.AmountSelection

                is TorriLorUIStateEntity.FuelTypeSelection -> TorriLorNavigationEvent.FuelTypeSelection

                is TorriLorUIStateEntity.WashPackagesSelection ->
                    TorriLorNavigationEvent.SelectProduct.Wash

                is TorriLorUIStateEntity.PumpSelection -> TorriLorNavigationEvent.SelectProduct.Fuel

                is TorriLorUIStateEntity.EvPlugSelection -> TorriLorNavigationEvent.SelectProduct.Ev

                is TorriLorUIStateEntity.EvWaitingCharger,
                is TorriLorUIStateEntity.EvChargingInProgress,
                is TorriLorUIStateEntity.Fuelling -> {
                    TorriLorNavigationEvent.ProductSupplying
                }

                TorriLorUIStateEntity.OrderSummary -> {
                    TorriLorNavigationEvent.OrderSummary
                }

                TorriLorUIStateEntity.PaymentProcessing,
                is TorriLorUIStateEntity.AmazonPayProcessing,
                TorriLorUIStateEntity.PinConfirmation,
                is TorriLorUIStateEntity.ScaProcessing -> {
                    TorriLorNavigationEvent.OrderProcessing
                }

                is TorriLorUIStateEntity.PayComplete,
                is TorriLorUIStateEntity.WashPayCompletion,
                is TorriLorUIStateEntity.EvPayComplete -> {
                    TorriLorNavigationEvent.OrderCompleted
                }

                is TorriLorUIStateEntity.Error -> TorriLorNavigationEvent.OrderError

                is TorriLorUIStateEntity.Finished -> {
                    // The navigation carries whether the top-up succeeded, as reported by the
                    // Finished state.
                    TorriLorNavigationEvent.Finish(newState.topUpSuccess)
                }

                is TorriLorUIStateEntity.Restart -> {
                    // Reads pumpState when the navigation is built, so after SwitchToWash the
                    // restart carries the WASH pump info.
                    TorriLorNavigationEvent.Restart(pumpState.getPumpInfo())
                }

                TorriLorUIStateEntity.Hide -> {
                    TorriLorNavigationEvent.Hide
                }
            }

            // Replaces any unconsumed navigation event, so only the most recent navigation reaches
            // the screen.
            navigationEvent.update {
                StateEvent.Triggered(navEvent)
            }
        }
    }

    /**
     * No discount command is sent when there is no target method, when SCA is needed or when the
     * user is a guest. An explicit method takes precedence over the selected one, as
     * SelectPaymentMethodHandler relies on.
     */
    internal fun applyDiscount(method: PaymentMethodEntity? = null) {
        val targetPaymentMethod = method ?: payFlowStateFlow.value.selectedPaymentMethod
        if (targetPaymentMethod == null ||
            payFlowStateFlow.value.isScaNeeded ||
            payFlowStateFlow.value.isGuestUser
        ) {
            return
        }

        // Unlike handleEvents, which records the state's class name, this records the state's
        // toString, which for a data class also includes its values.
        val currentScreen = uiStateFlow.value.toString()
        analyticsTracker.trackPayment(
            payFlowStateFlow.value.toAnalyticsMap().mapValues { it.value.orEmpty() },
            "AcquireDiscount",
            currentScreen
        )
        topUpInteractor.orderFlowManager.sendTopUpCommand(TopUpCommand.Action.ApplyDiscount(targetPaymentMethod.id))
    }

    /**
     * Unpacks a handler result into the two-argument overload, so null fields in the result leave
     * that piece of state as it is.
     */
    fun updateStatesFromHandlerResult(result: TorriLorHandlerResult) =
        updateStatesFromHandlerResult(result.newTorriLorState, result.newPayFlowScreenState)

    /**
     * A null argument leaves that piece of state untouched.
     */
    fun updateStatesFromHandlerResult(
        uiStateEntity: TorriLorUIStateEntity?,
        state: PayFlowState?
    ) {
        // Both writes run in a launched coroutine. The pay flow state is replaced whole, not
        // merged, and before the UI state, so the new screen sees the new pay flow data. An equal
        // UI state is skipped entirely, which avoids a duplicate screen tracking event.
        viewModelScope.launch {
            if (state != null) payFlowState.value = state
            if (uiStateEntity != null && getUiState() != uiStateEntity) {
                updateUiState(uiStateEntity)
            }
        }
    }
}
