/*
 * Turns top-up commands from the payment flow into order creation, authorization, discount,
 * recovery, product selection and order-ending work. handleCommand runs on the caller's thread and
 * branches on the TopUpCommand subtype. Most branches either change the user selection and flow
 * data held by orderFlowDataStateManager and publish a TopUpState, or launch a coroutine in the
 * injected scope, usually on the IO dispatcher. initTopUp first tries to recover an existing order
 * at the POI and falls back to a fresh InitTopUpHandler. selectProduct validates EV plugs and then
 * routes by product kind, and it and initTopUp feed new commands back into handleCommand. The
 * fields initTopUpHandler and discountJob hold the latest running handler and job, so a newer
 * request can cancel the older one.
 */
package com.cyvilio.torrilor.handler

import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.OnGoingParallelSessionErrorEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.RequestAttributeSelectionEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.RequestOrderAuthorizationEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.RequestOrderCreationEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.RequestPayFlowResetEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.RequestProductEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.StopCurrentOrderEvent
import com.cyvilio.ryd.analytics.sdk.events.torrilor.actions.UserSelectedNotAvailablePlugEvent
import com.cyvilio.ryd.analytics.sdk.RydAnalyticsTracker
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.core.model.ProductLockState
import com.cyvilio.torrilor.api.core.model.ProductMaxAmount
import com.cyvilio.torrilor.api.core.utils.OrderData
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import com.cyvilio.torrilor.api.core.utils.TopUpCommand
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.torrilor.api.data.model.ItemStatus
import com.cyvilio.torrilor.api.domain.model.OnGoingEvOrderState
import com.cyvilio.torrilor.api.domain.model.RydValidationResult
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.domain.usecase.OnGoingOrderState
import com.cyvilio.torrilor.api.presentation.mapper.PriceEntityMapper
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.api.presentation.model.doesNeedFuelEntry
import com.cyvilio.torrilor.handler.commands.impl.AcquireDiscountForOrder
import com.cyvilio.torrilor.handler.commands.impl.InitExistingTopUpHandler
import com.cyvilio.torrilor.handler.commands.impl.InitTopUpHandler
import com.cyvilio.torrilor.handler.factory.impl.OrderCreationFactoryImpl
import com.cyvilio.torrilor.manager.OrderStateFlow
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import com.cyvilio.torrilor.manager.exts.findCarWashPackageByProductId
import com.cyvilio.torrilor.manager.exts.findEvChargerById
import com.cyvilio.torrilor.manager.exts.findEvChargerByPlugId
import com.cyvilio.torrilor.manager.exts.findPaymentMethodInformation
import com.cyvilio.torrilor.manager.exts.findPumpById
import com.cyvilio.torrilor.manager.getProductName
import com.cyvilio.torrilor.platform.CoroutineDispatchers
import com.cyvilio.torrilor.recovery.models.RecoveryResult
import com.cyvilio.torrilor.sdk.TorriLor
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.handler.TorriLorCommandsHandler
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.sdk.models.AuthorizeType
import com.cyvilio.rydpaysdk.sdk.models.OrderAttributes
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.rydpaysdk.state_watcher.LibraryStateWatcher
import com.cyvilio.rydpaysdk.state_watcher.models.PopResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Coordinates the injected collaborators; every asynchronous branch runs in `scope`. Events sent
 * through the nullable `analyticsTracker` are skipped when it is null, because each call uses a
 * safe call. Some branches send their events through RydSharedDependencies.analyticsTracker
 * instead, so both trackers can carry events from this class.
 */
class TorriLorCommandsHandlerImpl(
    private val orderFlowDataStateManager: LibraryOrderFlowDataStateManager,
    private val orderStateFlow: OrderStateFlow,
    private val orderBasicInteractor: OrderBasicInteractor,
    private val orderCreationFactory: OrderCreationFactoryImpl,
    private val analyticsTracker: RydAnalyticsTracker?,
    private val libraryStateWatcher: LibraryStateWatcher,
    private val scope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val torriLorStorage: TorriLorStorage,
) : TorriLorCommandsHandler {

    /**
     * Latest InitTopUpHandler created by initTopUp. initTopUp and selectProduct cancel its top-up
     * job before starting a new flow or changing the product. It stays null until the first
     * initTopUp that does not end in order recovery.
     */
    private var initTopUpHandler: InitTopUpHandler? = null

    /**
     * Coroutine of the most recent ApplyDiscount command. It is cancelled when the next
     * ApplyDiscount arrives, so a discount request for an older payment method does not keep
     * running alongside the new one.
     */
    private var discountJob: Job? = null

    /**
     * Resolved from the SDK's use cases on first use, not when the handler is built.
     */
    private val endOrderUseCase by lazy {
        TorriLor.getTorriLorDI().useCases.endOrderUseCase.value
    }

    /**
     * Lazily resolved in the same way as endOrderUseCase. In this class it is used only by
     * validateSelectedEvPlug, which needs a successful POI lookup before it accepts a plug.
     */
    private val getPoiDetailsByIdUseCase by lazy {
        TorriLor.getTorriLorDI().useCases.getPoiDetailsByIdUseCase.value
    }

    /**
     * The invoke result is collected with firstOrNull in validateSelectedEvPlug, so only its first
     * emission is used.
     */
    private val getLastOnGoingEVOrderUseCase by lazy {
        TorriLor.getTorriLorDI().useCases.getLastOnGoingEvOrderUseCase.value
    }

    /**
     * Authorizes the order that already exists on the backend with the given user details and token.
     */
    override fun authorizeOrder(
        userDetails: UserDetails?,
        authorizeDataType: AuthorizeType?,
    ) {
        // Both arguments are nullable and are turned into text with toString, so a missing value
        // is tracked as the string "null". This happens on the PayPal path, which calls
        // authorizeOrder(null, null).
        RydSharedDependencies.analyticsTracker?.trackEvent(
            RequestOrderAuthorizationEvent(authorizeDataType.toString(), userDetails.toString())
        )

        // Read when the call is made, so the payment method from the latest PaymentInformation
        // attribute or recovered order is the one passed on.
        val userSelection = orderFlowDataStateManager.getUserSelection()
        val paymentMethodInformation = userSelection.findPaymentMethodInformation()
        // The token is null when no authorize data is given, for example on the PayPal path where
        // the PayPal data in the selection is used instead.
        val stringToken = authorizeDataType?.token

        // Runs on the caller's thread, unlike createOrder, which launches its work.
        orderBasicInteractor.authorize(
            userDetails = userDetails,
            stringToken = stringToken,
            paymentMethodInformation = paymentMethodInformation
        )
    }

    /**
     * Creates an order for the selected automatic or manual product.
     */
    override fun createOrder() {
        // Returns at once; the order is created in a coroutine on the IO dispatcher, so callers
        // get no result or failure from this method.
        scope.launch(coroutineDispatchers.ioDispatcher) {
            val userSelection = orderFlowDataStateManager.getUserSelection()

            // selectProduct sets this flag: true for an automatic pump or an EV charger, false for
            // a manual pump or a car wash package. The factory picks the creation handler from it.
            val orderCreationHandler =
                orderCreationFactory.getOrderCreationHandler(userSelection.selectedProductIsAutomatic)
            orderCreationHandler.handle()

            // Tracked only after handle() has returned. An empty product id is sent when no
            // product has been selected.
            analyticsTracker?.trackEvent(
                RequestOrderCreationEvent(
                    productId = userSelection.selectedProductId.orEmpty()
                )
            )
        }
    }

    /**
     * Dispatches one command. The nested with blocks make the state manager's and interactor's
     * members (getUserSelection, updateUserSelectionWith, getFlowData, publishState, failOrder,
     * postActionEvent, startPolling) callable without a receiver. Branches that need suspend work
     * launch into `scope` and return before that work finishes.
     */
    override fun handleCommand(command: TopUpCommand) {
        with(orderFlowDataStateManager) {
            with(orderBasicInteractor) {
                when (command) {
                    is TopUpCommand.Reset -> {
                        RydSharedDependencies.analyticsTracker?.trackEvent(
                            RequestPayFlowResetEvent("RequestPayFlowReset")
                        )
                        // The state is set to None through the interactor's orderStateFlow before
                        // resetFlowState clears the flow, so observers leave the previous screen
                        // state first.
                        orderBasicInteractor.orderStateFlow.updateTopUpState(TopUpState.None)
                        resetFlowState()
                    }

                    is TopUpCommand.PaymentActions -> {
                        when (command) {
                            is TopUpCommand.PaymentActions.ProcessPaymentWithPaypal -> {
                                // The PayPal data is stored before routing, so whichever of
                                // authorize or create runs next reads it from the selection.
                                updateUserSelectionWith {
                                    copy(paypalData = command.paypalData)
                                }

                                // When an order already exists in the flow data it is authorized
                                // without user details or token; otherwise a new order is created
                                // asynchronously.
                                if (getFlowData().order != null) authorizeOrder(null, null)
                                else createOrder()
                            }
                        }
                    }

                    is TopUpCommand.Action -> {
                        when (command) {

                            TopUpCommand.Action.Undo -> {
                                // The state watcher returns the previous state, if one was
                                // recorded. An Element is published again, while Empty means there
                                // is nothing to go back to and the UI gets UndoFailed instead.
                                when (val popResult = libraryStateWatcher.popState()) {
                                    is PopResult.Element -> {
                                        publishState(popResult.topUpState)
                                    }

                                    PopResult.Empty -> {
                                        orderBasicInteractor.postActionEvent(
                                            TopUpActionEventResult.UndoFailed
                                        )
                                    }
                                }
                            }

                            TopUpCommand.Action.ConfirmHint -> {
                                // Clearing isLoginSwitch before launching makes initTopUp take the
                                // recovery path, which it skips while the flag is set; the confirmed
                                // hint lets it publish the station instead of the hint again.
                                updateUserSelectionWith { copy(isLoginSwitch = false, userConfirmedHint = true) }

                                // poiId and thingId are force-unwrapped, so ConfirmHint throws a
                                // NullPointerException if InitTopUp (or a CarId attribute for
                                // thingId) has not stored them yet. The values are read before
                                // launching, so the coroutine works on this snapshot.
                                val userSelection = getUserSelection()
                                val poiId = userSelection.poiId!!
                                val thingId = userSelection.thingId!!
                                val topUpType = userSelection.topUpType

                                scope.launch(coroutineDispatchers.ioDispatcher) {
                                    initTopUp(
                                        thingId = thingId,
                                        poiId = poiId,
                                        topUpType = topUpType
                                    )
                                }
                            }

                            is TopUpCommand.Action.ApplyDiscount -> {
                                // A running discount request is cancelled before the new one
                                // starts, so at most one discount coroutine from this branch is
                                // active.
                                discountJob?.cancel()
                                discountJob = scope.launch(coroutineDispatchers.ioDispatcher) {
                                    // The selection is read inside the coroutine, so it reflects
                                    // attributes set up to the moment the coroutine runs.
                                    // SelectAttribute keeps at most one attribute of each kind, so
                                    // firstOrNull picks that one. A missing ItemAmount passes null
                                    // amount, currency and precision, and a missing ItemId passes
                                    // a null id.
                                    val productId = getUserSelection().selectedProductId
                                    val itemAmount = getUserSelection().attributes
                                        .filterIsInstance<OrderAttributes.ItemAmount>()
                                        .firstOrNull()
                                    val itemId = getUserSelection().attributes
                                        .filterIsInstance<OrderAttributes.ItemId>()
                                        .firstOrNull()

                                    AcquireDiscountForOrder(
                                        orderBasicInteractor,
                                        orderFlowDataStateManager,
                                        command.paymentMethodId,
                                        productId,
                                        itemAmount?.amount,
                                        itemAmount?.currency,
                                        itemAmount?.precision,
                                        itemId?.id,
                                        analyticsTracker,
                                    ).handle()
                                }
                            }
                        }

                    }

                    is TopUpCommand.SharedFlowsActions -> {
                        when (command) {
                            TopUpCommand.SharedFlowsActions.ConfirmSca -> {
                                // SCA confirmation resumes the interactor's polling. No state is
                                // published here.
                                startPolling()
                            }

                            TopUpCommand.SharedFlowsActions.EndOrder -> {
                                // endOrder is a suspend function, so it is launched on the IO
                                // dispatcher. Its failures are reported as an action event rather
                                // than returned.
                                scope.launch(coroutineDispatchers.ioDispatcher) {
                                    endOrder()
                                }
                            }

                            is TopUpCommand.SharedFlowsActions.InitExistingTopUp ->
                                scope.launch(coroutineDispatchers.ioDispatcher) {
                                    // A new handler is created for each command and is not stored,
                                    // unlike InitTopUpHandler, so a later command cannot cancel it
                                    // through this class.
                                    InitExistingTopUpHandler(
                                        poiId = command.poiId,
                                        topUpType = command.topUpType,
                                        orderId = command.orderId,
                                        orderFlowStateManager = orderFlowDataStateManager,
                                        orderBasicInteractor = orderBasicInteractor,
                                        analyticsTracker = analyticsTracker,
                                        torriLorStorage = torriLorStorage
                                    ).handle()
                                }

                            is TopUpCommand.SharedFlowsActions.InitTopUp -> {
                                // Thing, POI and top-up type are stored before the coroutine
                                // starts, so ConfirmHint and initTopUp's recovery check can read
                                // them back from the selection.
                                updateUserSelectionWith { copy(thingId = command.thingId, poiId = command.poiId) }
                                updateUserSelectionWith { copy(topUpType = command.topUpType) }

                                scope.launch(coroutineDispatchers.ioDispatcher) {
                                    // initTopUp may resume a recovered order instead of starting a
                                    // new top-up for these ids.
                                    initTopUp(
                                        thingId = command.thingId,
                                        poiId = command.poiId,
                                        topUpType = command.topUpType,
                                    )
                                }
                            }

                            is TopUpCommand.SharedFlowsActions.SelectAttribute -> {
                                val orderAttribute = command.orderAttribute
                                updateUserSelectionWith {
                                    // The new attribute replaces any earlier attribute of the same
                                    // kind, so every reader sees the latest one added.
                                    copy(attributes = attributes.filterNot { it::class == orderAttribute::class } + orderAttribute)
                                }
                                // The attribute has already been stored above, so each branch
                                // below only derives and publishes the resulting state.
                                when (orderAttribute) {
                                    is OrderAttributes.ItemAmount -> {
                                        // The meaning of an amount depends on the top-up type.
                                        // WASH and NOT_DECIDED fail the order and reset the state.
                                        val topUpType = getUserSelection().topUpType
                                        when (topUpType) {
                                            TopUpType.FUEL -> {
                                                val userSelection = getUserSelection()
                                                val flowData = getFlowData()
                                                // Nothing is published when no product is selected
                                                // or when the selected id is not a pump.
                                                userSelection.selectedProductId?.let { id ->
                                                    val pump = flowData.findPumpById(id)
                                                    if (pump != null) {
                                                        val doesNeedFuelEntry = pump.doesNeedFuelEntry()
                                                        val alreadyHasAnyItemIdDefined = userSelection.attributes.any { it is OrderAttributes.ItemId }
                                                        val alreadyHasAnyItemAmountDefined =
                                                            userSelection.attributes.any { it is OrderAttributes.ItemAmount }
                                                        // Worked case: a pump that needs fuel entry, with
                                                        // attributes [ItemAmount] and no ItemId, gives
                                                        // doesNeedFuelEntry=true and
                                                        // alreadyHasAnyItemIdDefined=false, so
                                                        // isMissingRequiredAttribute=true. An automatic pump
                                                        // then publishes nothing, while a manual pump in the
                                                        // same case still moves on to PaymentReady. The
                                                        // selection used here was read after the attribute
                                                        // update above.
                                                        val isMissingRequiredAttribute =
                                                            (doesNeedFuelEntry && !alreadyHasAnyItemIdDefined) ||
                                                                    !alreadyHasAnyItemAmountDefined

                                                        if (isMissingRequiredAttribute && pump.isAutomatic) {
                                                            // Automatic pump still lacks required attributes, nothing to do yet
                                                        } else {
                                                            RydSharedDependencies.analyticsTracker?.trackEvent(
                                                                RequestAttributeSelectionEvent(
                                                                    orderAttributeType = "FuelAmount",
                                                                    orderAttributeValue = orderAttribute.amount,
                                                                )
                                                            )

                                                            val selection = getUserSelection()
                                                            // The name is looked up with the flow data as
                                                            // context. It is null when no product is selected,
                                                            // and then an empty name is published.
                                                            val productName = getFlowData().run {
                                                                val selectedPumpId = selection.selectedProductId
                                                                selectedPumpId?.let { getProductName(selectedPumpId, selection, this) }
                                                            }
                                                            // The chosen amount becomes the locked maximum.
                                                            // Amount, precision and currency are copied from the
                                                            // attribute unchanged, so an ItemAmount of 5000,
                                                            // precision 2 and currency EUR gives
                                                            // PriceEntity(5000, 2, "EUR").
                                                            val amountSelectionTopUpProduct = TopUpState.TopUpProduct.Fuel(
                                                                productName = productName.orEmpty(),
                                                                lockState = ProductLockState.Locked,
                                                                maxAmount = ProductMaxAmount.Available(
                                                                    maxAmount = PriceEntity(
                                                                        amount = orderAttribute.amount,
                                                                        precision = orderAttribute.precision,
                                                                        currency = orderAttribute.currency
                                                                    )
                                                                )
                                                            )

                                                            // No order exists yet in this branch. PaymentReady
                                                            // pairs the selected product with
                                                            // OrderData.NotCreatedYet.
                                                            publishState(
                                                                TopUpState.PaymentReady(
                                                                    order = OrderData.NotCreatedYet,
                                                                    topUpProduct = amountSelectionTopUpProduct,
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }

                                            // Unlike the fuel branch, this one has no automatic or
                                            // required-attribute check and publishes PaymentReady
                                            // even when the charger or plug is not found. In that
                                            // case the price description is null.
                                            TopUpType.EV -> {
                                                val userSelection = getUserSelection()
                                                val productName = getFlowData().let {
                                                    userSelection.selectedProductId?.let { id ->
                                                        getProductName(id, userSelection, it)
                                                    }.orEmpty()
                                                }

                                                val selection = getUserSelection()
                                                val flowData = getFlowData()
                                                // The plug id is read from the ItemId attribute,
                                                // which selectProduct sets from the plug id the user
                                                // picked.
                                                val plugId = selection.attributes.filterIsInstance<OrderAttributes.ItemId>()
                                                    .firstOrNull()?.id
                                                // Resolves from the charger to its plug. It is null
                                                // if the charger is unknown or no plug matches the
                                                // stored plug id.
                                                val plugPriceDescription = selection.selectedProductId?.let { productId ->
                                                    flowData.findEvChargerById(productId)?.plugs
                                                        ?.firstOrNull { it.id == plugId }
                                                        ?.plugPriceDescription
                                                }
                                                val amountSelectionTopUpProduct = TopUpState.TopUpProduct.Ev(
                                                    productName = productName,
                                                    priceDescription = plugPriceDescription,
                                                    maxAmount = ProductMaxAmount.Available(
                                                        maxAmount = PriceEntity(
                                                            amount = orderAttribute.amount,
                                                            precision = orderAttribute.precision,
                                                            currency = orderAttribute.currency
                                                        )
                                                    ),
                                                    lockState = ProductLockState.Locked,
                                                )

                                                publishState(
                                                    TopUpState.PaymentReady(
                                                        order = OrderData.NotCreatedYet,
                                                        topUpProduct = amountSelectionTopUpProduct,
                                                    )
                                                )
                                            }

                                            else -> failOrder(
                                                TorriLorError.UnknownError("Amount cannot be selected for other than fuel", null),
                                                resetState = true
                                            )
                                        }
                                    }

                                    is OrderAttributes.ItemId -> {
                                        val topUpType = getUserSelection().topUpType
                                        when (topUpType) {
                                            TopUpType.FUEL -> {
                                                val fuelId = orderAttribute.id
                                                // The fuel type id is tracked as the attribute value
                                                // before the amount step is shown.
                                                RydSharedDependencies.analyticsTracker?.trackEvent(
                                                    RequestAttributeSelectionEvent(
                                                        orderAttributeType = "FuelTypeId",
                                                        orderAttributeValue = fuelId,
                                                    )
                                                )
                                                val selection = getUserSelection()
                                                val flowData = getFlowData()

                                                // The pump's recommended prices become the preset
                                                // amounts. A pump without authorization limits gives
                                                // an empty list. Nothing is published if the
                                                // selected product is not a pump.
                                                selection.selectedProductId?.let { productId ->
                                                    flowData.findPumpById(productId)?.let { pumpEntity ->
                                                        val recommendedPricesList: List<PriceEntity> =
                                                            pumpEntity.priceAuthorizationLimits?.recommendedPrices ?: emptyList()

                                                        // The class's own orderStateFlow is named explicitly
                                                        // because the interactor in scope also exposes an
                                                        // orderStateFlow. This matches how selectProduct
                                                        // sets AmountSelection, with updateTopUpState rather
                                                        // than publishState.
                                                        this@TorriLorCommandsHandlerImpl.orderStateFlow.updateTopUpState(
                                                            TopUpState.AmountSelection(
                                                                availablePrices = recommendedPricesList,
                                                                topUpType = TopUpType.FUEL
                                                            )
                                                        )
                                                    }
                                                }
                                            }

                                            TopUpType.EV -> {
                                                val selection = getUserSelection()
                                                val flowData = getFlowData()

                                                // An EV charger gets an amount step with no preset
                                                // prices. Nothing is published if the selected
                                                // product is not a known charger.
                                                selection.selectedProductId?.let { productId ->
                                                    flowData.findEvChargerById(productId)?.let {
                                                        this@TorriLorCommandsHandlerImpl.orderStateFlow.updateTopUpState(
                                                            TopUpState.AmountSelection(
                                                                availablePrices = emptyList(),
                                                                topUpType = TopUpType.EV
                                                            )
                                                        )
                                                    }
                                                }
                                            }

                                            else -> failOrder(
                                                TorriLorError.UnknownError("Item Id cannot be selected for other than fuel", null),
                                                resetState = true
                                            )
                                        }
                                    }

                                    is OrderAttributes.PaymentInformation -> {
                                        // Only the payment method type is tracked, not the rest of
                                        // the payment information.
                                        RydSharedDependencies.analyticsTracker?.trackEvent(
                                            RequestAttributeSelectionEvent(
                                                orderAttributeType = "PaymentInformation",
                                                orderAttributeValue = orderAttribute.paymentMethodInformation.paymentMethodType.toString(),
                                            )
                                        )

                                        // Besides the generic attribute list, the payment
                                        // information is copied into its own field. initTopUp's
                                        // recovery writes the same field.
                                        updateUserSelectionWith {
                                            copy(paymentMethodInformation = orderAttribute.paymentMethodInformation)
                                        }
                                    }

                                    is OrderAttributes.CarId -> {
                                        // A car id overwrites thingId, the same field InitTopUp
                                        // sets, so a later ConfirmHint restarts the top-up for
                                        // this car.
                                        updateUserSelectionWith {
                                            copy(thingId = orderAttribute.carId)
                                        }
                                    }

                                    is OrderAttributes.CarOdometer -> {
                                        // The odometer is stored in meters as given. No conversion
                                        // is made here.
                                        updateUserSelectionWith {
                                            copy(carOdometerInMeters = orderAttribute.carOdometerInMeters)
                                        }
                                    }

                                    // The loyalty number is only kept with the attributes above.
                                    is OrderAttributes.Loyalty -> Unit
                                }
                            }

                            is TopUpCommand.SharedFlowsActions.SelectProduct -> {
                                // Launched in the scope's own context, not on the IO dispatcher
                                // used by the other branches.
                                scope.launch {
                                    selectProduct(command.productId)
                                }
                            }

                            is TopUpCommand.SharedFlowsActions.AuthorizeOrder ->
                                authorizeOrder(command.userDetails, command.authorizeDataType)

                            // Order creation is launched asynchronously by createOrder.
                            TopUpCommand.SharedFlowsActions.CreateOrder -> createOrder()
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts or resumes the top-up for a thing at a POI. It first tries to recover an existing
     * order of the selected type at the POI. switchLoginHandled becomes true when a recovered
     * order was resumed or failed, and in that case no new InitTopUpHandler is started.
     */
    @Suppress("CyclomaticComplexMethod")
    private suspend fun initTopUp(thingId: String, poiId: String, topUpType: TopUpType) {
        var switchLoginHandled = false
        with(orderBasicInteractor.flowStateManager) {
            // Recovery is attempted only outside a login switch, and only when a POI is stored in
            // the selection.
            if (!getUserSelection().isLoginSwitch) {
                // The POI comes from the selection, not from the parameter. The InitTopUp branch
                // stores command.poiId before launching, so in that path they match.
                val userSelectionPoiId = getUserSelection().poiId

                if (userSelectionPoiId != null) {
                    // The top-up type chooses which kind of product order to recover, e.g. FUEL
                    // looks for a GAS_PUMP order and NOT_DECIDED for UNKNOWN.
                    val type = when (getUserSelection().topUpType) {
                        TopUpType.WASH -> ProductType.CAR_WASH
                        TopUpType.FUEL -> ProductType.GAS_PUMP
                        TopUpType.EV -> ProductType.EV_CHARGE
                        TopUpType.NOT_DECIDED -> ProductType.UNKNOWN
                    }

                    switchLoginHandled = when (val recoveryResult = orderBasicInteractor.recoveryManager.recoverOrder(type, userSelectionPoiId)) {
                        is RecoveryResult.OrderCannotBeRecovered -> {
                            // Nothing could be recovered, so the fresh top-up below runs.
                            false
                        }

                        is RecoveryResult.OrderRecovered -> {
                            val orderPersistence = recoveryResult.orderPersistence

                            // The stored authorized price is converted with PriceEntityMapper. It
                            // is null when none was persisted.
                            val authorizePrice = orderPersistence.authorizePrice?.let { PriceEntityMapper.toPrice(it) }

                            // The selection's payment method is overwritten only when the
                            // recovered order stored one, so a null keeps the current choice.
                            if (orderPersistence.paymentMethodInformation != null) {
                                updateUserSelectionWith {
                                    copy(paymentMethodInformation = orderPersistence.paymentMethodInformation)
                                }
                            }

                            // The authorized price is written with the recovered payment method; the
                            // order itself is loaded again by InitExistingTopUpHandler.
                            if (authorizePrice != null) {
                                // paymentMethodId is read after the update above, so it is the
                                // recovered method's id when one was stored. An empty string is
                                // used when no payment method is known.
                                updateFlowDataWith {
                                    copy(
                                        authorizeOrder = AuthorizeOrder(
                                            authorizePrice = authorizePrice,
                                            paymentMethodId = getUserSelection().paymentMethodInformation?.paymentMethodId.orEmpty(),
                                        ),
                                    )
                                }
                            }

                            // Worked cases for the check below: GOOGLE with an AUTOMATIC order
                            // fails the order, GOOGLE with any other order type is resumed, and
                            // any other payment type is resumed whatever the order type.
                            val userSelection = orderFlowDataStateManager.getUserSelection()
                            // An existing order is resumed unless it is an automatic order paid
                            // with GOOGLE; that case fails the order and redirects back to the app.
                            if (userSelection.paymentMethodInformation?.paymentMethodType != PaymentMethodType.GOOGLE ||
                                orderPersistence.orderType != OrderType.AUTOMATIC
                            ) {
                                // Re-enters handleCommand, which launches InitExistingTopUpHandler
                                // in `scope`, so this method returns before the existing order is
                                // loaded. poiId was non-null at the check above; the force-unwrap
                                // throws if it has been cleared since.
                                handleCommand(
                                    TopUpCommand.SharedFlowsActions.InitExistingTopUp(
                                        orderFlowDataStateManager.getUserSelection().poiId!!,
                                        orderPersistence.orderId,
                                        orderFlowDataStateManager.getUserSelection().topUpType
                                    )
                                )
                            } else {
                                // Fails with OrderUnrecoverableError and resets the flow state.
                                orderBasicInteractor.failOrder(
                                    TorriLorError.OrderUnrecoverableError,
                                    resetState = true
                                )
                            }
                            // Both outcomes count as handled, so no fresh top-up is started on top
                            // of the recovered order.
                            true
                        }
                    }
                }
            }
        }

        if (!switchLoginHandled) {
            // Any job of the previous handler is cancelled before it is replaced, so two top-up
            // jobs from this class do not run at once.
            initTopUpHandler?.cancelTopUpJob()

            // The new handler is kept in the field so a later initTopUp or selectProduct can
            // cancel its job. It receives `scope` to run that job.
            initTopUpHandler = InitTopUpHandler(
                thingId = thingId,
                poiId = poiId,
                topUpType = topUpType,
                flowStateManager = orderFlowDataStateManager,
                orderInteractor = orderBasicInteractor,
                analyticsTracker = analyticsTracker,
                topUpScope = scope
            ).apply {
                handle()
            }
        }
    }

    /**
     * On the initial start of the payment flow [selectProduct] is used to select an available pump, car wash or EV
     * charger plug.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private suspend fun selectProduct(productId: String) {
        // The selection is read once, before any update, so it still holds the previous product
        // during validation.
        val userSelection = orderFlowDataStateManager.getUserSelection()

        // validate Ev plug selection
        val plugValidationResult = if (userSelection.topUpType == TopUpType.EV) {
            // Only EV selections are validated; pumps and car washes are treated as valid.
            validateSelectedEvPlug(productId, userSelection)
        } else {
            RydValidationResult.Valid
        }

        when (plugValidationResult) {
            RydValidationResult.Valid -> {
                // The running top-up job is cancelled before the selection changes.
                initTopUpHandler?.cancelTopUpJob()
                val flowData = orderFlowDataStateManager.getFlowData()
                // The id is matched first against pumps, then car wash packages, then EV plugs,
                // and the first match wins. An id that matches none changes nothing and publishes
                // no state.
                val pump = flowData.findPumpById(productId)
                analyticsTracker?.trackEvent(RequestProductEvent(productId))

                if (pump != null) {
                    orderFlowDataStateManager.updateUserSelectionWith {
                        copy(
                            selectedProductId = productId,
                            // distinguishes manual and automatic pumps
                            selectedProductIsAutomatic = pump.isAutomatic,
                        )
                    }
                    // Automatic pump with fuel types: fuel type choice comes first. Automatic pump
                    // without fuel types: amount choice from its recommended prices, or an empty
                    // list. Manual pump: wait for order creation.
                    if (pump.isAutomatic) {
                        if (pump.automaticPumpFuelTypes.isNotEmpty()) {
                            orderStateFlow.updateTopUpState(
                                TopUpState.FuelTypeSelection(
                                    fuelTypes = pump.automaticPumpFuelTypes,
                                )
                            )
                        } else {
                            val recommendedPricesList: List<PriceEntity> =
                                pump.priceAuthorizationLimits?.recommendedPrices ?: emptyList()
                            orderStateFlow.updateTopUpState(
                                TopUpState.AmountSelection(
                                    availablePrices = recommendedPricesList,
                                    topUpType = TopUpType.FUEL
                                )
                            )
                        }
                    } else {
                        orderBasicInteractor.publishState(TopUpState.WaitingOrderCreation)
                    }
                } else {
                    val carWash = flowData.findCarWashPackageByProductId(productId)
                    if (carWash != null) {
                        orderFlowDataStateManager.updateUserSelectionWith {
                            copy(
                                selectedProductId = productId,
                                selectedProductIsAutomatic = false,
                            )
                        }
                        // A car wash package needs no further attributes, so its order is created
                        // right away through the non-automatic handler.
                        createOrder()
                    } else {
                        // split setup for EV charger. 1 charger is split to multiple plugs
                        val evCharger = flowData.findEvChargerByPlugId(productId)
                        if (evCharger != null) {
                            // the id provided here is actually the plug id
                            orderFlowDataStateManager.updateUserSelectionWith {
                                // The charger id becomes the selected product, while the plug id
                                // is kept as an ItemId attribute through the command below. Later
                                // steps find the plug through findEvChargerById plus that ItemId.
                                copy(
                                    selectedProductId = evCharger.id,
                                    selectedProductIsAutomatic = true,
                                )
                            }
                            // Re-enters handleCommand; the ItemId attribute with the EV top-up
                            // type publishes an AmountSelection with no preset prices.
                            handleCommand(
                                TopUpCommand.SharedFlowsActions.SelectAttribute(OrderAttributes.ItemId(productId))
                            )
                        }
                    }
                }
            }

            is RydValidationResult.Invalid -> {
                // An invalid plug is reported as an action event and the flow state is kept, so
                // the user can pick another plug.
                orderBasicInteractor.postActionEvent(
                    TopUpActionEventResult.Error(error = plugValidationResult.error)
                )
            }

            is RydValidationResult.Error -> {
                // A POI lookup error fails the order and resets the flow state.
                orderBasicInteractor.failOrder(plugValidationResult.error, resetState = true)
            }
        }
    }

    /**
     * Runs the POI lookup and the ongoing EV order lookup in parallel and returns the first
     * failure in this order: POI error, unavailable plug, parallel session. Because coroutineScope
     * waits for its children, an early return still waits for the other lookup to finish.
     */
    @Suppress("ReturnCount")
    private suspend fun validateSelectedEvPlug(
        productId: String,
        userSelection: UserPropertiesSelection
    ): RydValidationResult = coroutineScope {
        // Plug status comes from the flow data read here, not from the POI details response. That
        // response is only checked for an error.
        val flowData = orderFlowDataStateManager.getFlowData()

        val getPoiDetailsByIdResultAsync = async {
            getPoiDetailsByIdUseCase.execute(
                poiId = requireNotNull(userSelection.poiId)
            )
        }
        val getLastOnGoingEvOrderResultAsync = async {
            // Takes the first emission of the ongoing-order flow, or null if the flow completes
            // without one.
            getLastOnGoingEVOrderUseCase.invoke().firstOrNull()
        }

        val poiDetailsResult = getPoiDetailsByIdResultAsync.await()
        if (poiDetailsResult is TorriLorResult.Error) {
            return@coroutineScope RydValidationResult.Error(poiDetailsResult.error)
        }
        val evEntity = flowData.findEvChargerByPlugId(productId)

        // A plug that is not found also fails here, since a null entity's status is not AVAILABLE.
        if (evEntity?.status != ItemStatus.AVAILABLE) {
            RydSharedDependencies.analyticsTracker?.trackEvent(
                UserSelectedNotAvailablePlugEvent(
                    selectedProductId = userSelection.selectedProductId.orEmpty(),
                    selectedItemId = productId
                )
            )
            return@coroutineScope RydValidationResult.Invalid(
                TorriLorError.UnlockEvPlugError(plugId = productId)
            )
        }

        val onGoingOrderResult = getLastOnGoingEvOrderResultAsync.await()
        // An error result, or a null when the flow emitted nothing, is not treated as a block, and
        // the plug is accepted.
        if (onGoingOrderResult is TorriLorResult.Success) {
            val onGoingOrder = (onGoingOrderResult.data as? OnGoingOrderState.OrderAvailable)?.onGoingEVOrder
            val orderState = onGoingOrder?.onGoingEvOrderState
            // Only an order that is OnGoing or Creating blocks a new session. Any other state, or
            // no available order, passes.
            if (
                onGoingOrder != null && (
                    orderState is OnGoingEvOrderState.OnGoing ||
                        orderState is OnGoingEvOrderState.Creating
                    )
            ) {
                RydSharedDependencies.analyticsTracker?.trackEvent(
                    OnGoingParallelSessionErrorEvent(
                        onGoingOrderId = onGoingOrder.id
                    )
                )
                return@coroutineScope RydValidationResult.Invalid(
                    TorriLorError.EvSessionInProgress
                )
            }
        }
        // Reached only when the POI lookup succeeded, the plug is available and no parallel
        // session is running.
        RydValidationResult.Valid
    }

    /**
     * Ends the order held in the flow data through the end-order use case, pausing polling around
     * the call.
     */
    private suspend fun endOrder() {
        val flowData = orderFlowDataStateManager.getFlowData()

        // An empty id is tracked when no order is present. The check below then throws.
        RydSharedDependencies.analyticsTracker?.trackEvent(
            StopCurrentOrderEvent(
                orderId = flowData.order?.id.orEmpty()
            )
        )
        val order = orderFlowDataStateManager.getFlowData().order
        // Throws IllegalArgumentException inside the launched coroutine when the flow has no order
        // or the order has no id.
        val orderId = requireNotNull(order?.id)

        // Polling is stopped before the end request and started again afterwards, whether the
        // request succeeded or failed.
        orderBasicInteractor.stopPolling()
        val result = endOrderUseCase(orderId = orderId)

        if (result is TorriLorResult.Error) {
            // A failed end request is only reported as EndOrderFailed. No state is changed here.
            orderBasicInteractor.postActionEvent(TopUpActionEventResult.EndOrderFailed)
        }
        orderBasicInteractor.startPolling()
    }
}
