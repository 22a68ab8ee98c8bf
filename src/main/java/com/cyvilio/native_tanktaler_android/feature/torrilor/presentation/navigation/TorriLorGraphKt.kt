/*
 * Builds the navigation graph for the pay flow, with one destination per step: start, hint, pump,
 * plug, wash package, amount, fuel type, Allane, summary, processing, supplying, completed and
 * error. Every destination is registered through torriLorComposable, which reads the shared UI
 * state and keeps the last value that destination's predicate accepts, so a screen keeps its own
 * content while the shared state moves on. Each destination's header always runs: it sets the
 * edge-to-edge flag on the theme and sends system back presses to the view model with the current
 * flow state. The start destination also issues the command that begins the top-up. Screens report
 * user actions back through emitTorriLorScreenEvent, and read station and order data from the
 * shared PayFlowState.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import androidx.compose.runtime.collectAsState
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import org.koin.androidx.compose.koinViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.LocalTorriLorTheme
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AllaneScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AmazonPayScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AmountSelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ErrorScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuelSelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuellingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.HintScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.LoadingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ModernLoadingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PinConfirmationScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PostPayProcessingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PumpSelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ScaScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.SummarySelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.TopUpCompleteScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.TorriLorErrorScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.WashPayComplete
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EVSummarySelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingSuccessScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingUnknownScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.WaitingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.EvPoiDetailsScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern.ModernPinConfirmationScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern.PaymentProcessingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.PackageSelectionScreen
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.torrilor.api.core.utils.TopUpState
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts.toEvProduct
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorConsumptionDelegate
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ConsumptionScreen

/**
 * Builds the nested "pay_flow" graph. Every destination shares the same UI state holder and flow
 * state, and each one shows content only for the UI states it accepts.
 */
internal fun NavGraphBuilder.addPayFlowGraph(
    torriLorViewModel: TorriLorViewModel,
    paymentMethodViewModel: PaymentMethodViewModel,
    payFlowScreenState: State<PayFlowState>,
    wasLoginSwitch: Boolean,
    torriLorUiState: State<TorriLorUIStateEntity>,
    openLoginRegister: (Int) -> Unit,
) {

    // The start destination string must match the route that loading registers, query placeholder
    // included, or the navigation library cannot resolve the graph's start.
    navigation(startDestination = "pay_flow/start?wasLoginSwitch={wasLoginSwitch}", route = "pay_flow") {
        loading(torriLorUiState, torriLorViewModel, payFlowScreenState, wasLoginSwitch)

        hint(torriLorUiState, torriLorViewModel, payFlowScreenState)

        pumpSelection(torriLorUiState, torriLorViewModel, payFlowScreenState, openLoginRegister)

        plugSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        washPackageSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        amountSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        fuelTypeSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        allane(torriLorUiState, torriLorViewModel, payFlowScreenState)

        orderSummary(torriLorUiState, torriLorViewModel, payFlowScreenState, paymentMethodViewModel)

        // isEv is worked out once, from the flow state's value at the moment the graph is built.
        // If topUpType changes later, the processing destination keeps the old choice until the
        // graph is built again.
        orderProcessing(
            torriLorUiState,
            torriLorViewModel,
            payFlowScreenState,
            payFlowScreenState.value.topUpType == TopUpType.EV
        )

        productSupplying(torriLorUiState, torriLorViewModel, payFlowScreenState)

        orderCompleted(torriLorUiState, torriLorViewModel, payFlowScreenState)

        orderError(torriLorUiState, torriLorViewModel, payFlowScreenState)
    }
}

/**
 * Returns a state that holds the newest accepted value. It starts as current when the predicate
 * accepts it, and as None otherwise. For example, if A is accepted and then B is rejected, the
 * state stays A; if C is accepted next, the state becomes C.
 */
@Composable
fun rememberLastValidTorriLorUIStateEntity(
    current: TorriLorUIStateEntity,
    allowedStatePredicate: (TorriLorUIStateEntity) -> Boolean
): MutableState<TorriLorUIStateEntity> {

    // The initial value is set during the first composition, so a destination entered with an
    // accepted state renders on its first frame instead of waiting for the effect.
    val lastState = remember { mutableStateOf(if (allowedStatePredicate(current)) current else TorriLorUIStateEntity.None) }

    // The effect is keyed on current, so it runs again only when a different value arrives. The
    // copy is updated after composition, so it trails a newly accepted value by one frame.
    LaunchedEffect(current) {
        if (allowedStatePredicate(current)) {
            lastState.value = current
        }
    }

    return lastState
}

/**
 * Intercepts the system back press for as long as the calling destination is composed.
 */
@Composable
internal fun HandleBack(state: State<PayFlowState>, model: TorriLorViewModel) {
    BackHandler {
        // state.value is read when back is pressed, not when the handler is composed, so onBack
        // always gets the latest flow state.
        model.onBack(state.value)
    }
}

/**
 * Writes the flag into the theme that LocalTorriLorTheme provides. It writes only when enabled
 * changes or the call first enters composition. When two destinations compose at once, as during a
 * transition, the last effect to run decides the value.
 */
@Composable
fun EdgeToEdge(enabled: Boolean) {
    val theme = LocalTorriLorTheme.current
    LaunchedEffect(key1 = enabled, block = {
        theme.isEdgeToEdgeActive.value = enabled
    })
}

/**
 * Sends the command that starts the flow each time the start destination is entered: the order
 * named by the launcher is resumed, or a new top-up begins at its station.
 */
@Composable
internal fun PayFlowStart(payFlowScreenState: State<PayFlowState>, viewModel: TorriLorViewModel) {
    // Keyed on the view model, so the command is sent once each time this destination enters
    // composition. hasConfirmedHint is read at that moment.
    LaunchedEffect(viewModel) {
        viewModel.startTopUp(payFlowScreenState.value.hasConfirmedHint)
    }
}

/**
 * Registers a destination whose content is only shown while the last UI state accepted for it
 * passes [accepts].
 */
private fun NavGraphBuilder.torriLorComposable(
    route: String,
    torriLorUiState: State<TorriLorUIStateEntity>,
    accepts: (TorriLorUIStateEntity) -> Boolean,
    arguments: List<NamedNavArgument> = emptyList(),
    header: @Composable (NavBackStackEntry) -> Unit = {},
    content: @Composable (TorriLorUIStateEntity) -> Unit,
) {
    // The back stack entry is passed to the header only. The content receives the remembered state
    // instead.
    composable(route = route, arguments = arguments) { entry ->
        // Each destination keeps its own remembered copy, scoped to its back stack entry.
        val lastValidState by rememberLastValidTorriLorUIStateEntity(torriLorUiState.value, accepts)
        // The header runs before any accepted state exists, so back handling and the effects
        // placed in a header are active from the first frame.
        header(entry)
        // While nothing acceptable has arrived, only the header is composed.
        if (accepts(lastValidState)) {
            // Content receives the remembered copy rather than the live value. A screen therefore
            // keeps showing its last accepted state while the shared state passes through values
            // that belong to other destinations.
            content(lastValidState)
        }
    }
}

/**
 * Callers wrap this in remember keyed on the view model, so the event lambda stays the same object
 * across recompositions.
 */
private fun TorriLorViewModel.screenEvents(): (TorriLorScreensUIEvent) -> Unit = { emitTorriLorScreenEvent(it) }

/**
 * True only for WASH and FUEL. EV and any other top-up type count as not branded and are drawn
 * inside ModernThemeOverlay.
 */
private fun State<PayFlowState>.isBranded() =
    value.topUpType == TopUpType.WASH || value.topUpType == TopUpType.FUEL

private fun NavGraphBuilder.orderError(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    // The content casts to Error, so it relies on ErrorStatePredicate admitting only Error states.
    torriLorComposable("pay_flow/order/error", torriLorUiState, ErrorStatePredicate, header = {
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        val error = state as TorriLorUIStateEntity.Error
        val onEvent = remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        val flowState = payFlowScreenState.value
        EdgeToEdge(payFlowScreenState.isBranded())
        // Branded flows use the station-styled error screen. Other flows use the modern overlay,
        // where an EV product with an unknown status gets its own screen that shows the charge
        // point location and station info.
        if (payFlowScreenState.isBranded()) {
            ErrorScreen(error, flowState.staticUIEntity, onEvent)
        } else {
            ModernThemeOverlay(false) {
                if (error.error is TorriLorErrorUiEntity.EvProductStatusUnknown) {
                    EvChargingUnknownScreen(error, flowState.staticUIEntity, flowState.poiLocation, flowState.staticUIEntity.stationInfo, onEvent)
                } else {
                    TorriLorErrorScreen(error, onEvent)
                }
            }
        }
    }
}

private fun NavGraphBuilder.orderCompleted(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    // Accepts whatever isOrderCompletedState admits. Any accepted state that is none of the three
    // completion types renders nothing below the header.
    torriLorComposable("pay_flow/order/completed", torriLorUiState, isOrderCompletedState, header = {
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        val onEvent = remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        val flowState = payFlowScreenState.value
        // Every completion draws edge to edge except the EV one.
        EdgeToEdge(state !is TorriLorUIStateEntity.EvPayComplete)
        when (state) {
            is TorriLorUIStateEntity.WashPayCompletion -> WashPayComplete(state, flowState.staticUIEntity, onEvent)
            is TorriLorUIStateEntity.PayComplete -> {
                // The receipt's confirm asks for the fuel order's consumption, whose confirm ends the flow.
                val consumption = koinInject<TorriLorConsumptionDelegate> { parametersOf(torriLorViewModel.getPumpInfo().carId) }
                // This remembered flag switches the destination from the receipt to the
                // consumption screen. It lives only as long as this composition.
                val askConsumption = remember { mutableStateOf(false) }
                if (!askConsumption.value) TopUpCompleteScreen(state, flowState.staticUIEntity) {
                    // With consumption enabled, FinishFlow from the receipt only raises the flag,
                    // so the flow does not end yet. With consumption disabled, FinishFlow and
                    // every other event go straight to the view model.
                    if (it is TorriLorScreensUIEvent.FinishFlow && consumption.isEnabled) askConsumption.value = true else onEvent(it)
                } else ConsumptionScreen { kilometers, isFull ->
                    consumption.submit(flowState.topUpOrder.getOrderId().orEmpty(), kilometers, isFull)
                    // The flow is finished right after the reading is handed to the delegate, with
                    // FinishFlow(true) in place of the receipt's own event.
                    onEvent(TorriLorScreensUIEvent.FinishFlow(true))
                }
            }
            is TorriLorUIStateEntity.EvPayComplete -> ModernThemeOverlay(false) {
                EvChargingSuccessScreen(
                    state,
                    flowState.staticUIEntity,
                    flowState.poiLocation,
                    flowState.selectedProduct?.productName ?: state.productName,
                    onEvent
                )
            }
            else -> Unit
        }
    }
}

private fun NavGraphBuilder.orderProcessing(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>,
    isEv: Boolean
) {
    // Edge-to-edge follows the isEv value fixed when the graph was built, not the live top-up
    // type.
    torriLorComposable("pay_flow/order/processing", torriLorUiState, ProcessingStatePredicate, header = {
        EdgeToEdge(!isEv)
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        val onEvent = remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        val flowState = payFlowScreenState.value
        // Only the bank authentication screen uses this background. EV flows take the modern
        // global token and other flows take the classic theme color.
        val background = if (isEv) RydTheme.colorTokens.global.background else RydTheme.colors.background
        when (state) {
            is TorriLorUIStateEntity.PaymentProcessing ->
                if (isEv) ModernThemeOverlay(false) { PaymentProcessingScreen() }
                else PostPayProcessingScreen(flowState.staticUIEntity)

            is TorriLorUIStateEntity.ScaProcessing -> ScaScreen(
                interactionUrlsEntity = state.interactionUrlsEntity,
                backgroundColor = background,
                content = {},
                // Only the success and error URLs of the interaction end the web page.
                handleUrl = { url ->
                    val urls = state.interactionUrlsEntity
                    val handled = url.startsWith(urls.success) || url.startsWith(urls.error)
                    if (handled) onEvent(TorriLorScreensUIEvent.ProcessScaUrls(url))
                    handled
                },
                handleAppLink = { onEvent(TorriLorScreensUIEvent.BankingAppError) },
                onPayUiEvent = onEvent,
            )

            is TorriLorUIStateEntity.AmazonPayProcessing -> AmazonPayScreen(
                uiEntity = state,
                amazonPayViewPath = if (isEv) "amazonpay_modern.html" else "amazonpay.html",
                handlerFlag = flowState.topUpOrder is TopUpOrder.OrderCreated,
                publicId = torriLorViewModel.amazonPublicKey(),
                content = {},
                // The checkout page ends on its success or error address, which the handler reads.
                handleUrl = { url, isOrderCreated ->
                    val handled = url.startsWith("https://checkout.example/")
                    if (handled) onEvent(TorriLorScreensUIEvent.HandleAmazonUrl(url, isOrderCreated))
                    handled
                },
            )

            is TorriLorUIStateEntity.PinConfirmation -> {
                // Both PIN screens share the injected validator and validatePin. They differ only
                // in theme: the overlay for EV, the station styling for other flows.
                val pinValidator = koinInject<TorriLorPinValidator>()
                if (isEv) {
                    ModernThemeOverlay(false) {
                        ModernPinConfirmationScreen(pinValidator, torriLorViewModel::validatePin, onEvent)
                    }
                } else {
                    PinConfirmationScreen(pinValidator, flowState.staticUIEntity, torriLorViewModel::validatePin, onEvent)
                }
            }

            else -> Unit
        }
    }
}

private fun NavGraphBuilder.productSupplying(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    // Accepts fuelling, waiting for a charger and charging in progress, so the whole supply step
    // stays on this one destination while the state moves between them.
    torriLorComposable("pay_flow/product_supplying", torriLorUiState, {
        it is TorriLorUIStateEntity.Fuelling || it is TorriLorUIStateEntity.EvWaitingCharger ||
            it is TorriLorUIStateEntity.EvChargingInProgress
    }, header = {
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        val onEvent = remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        val flowState = payFlowScreenState.value
        // Only fuelling draws edge to edge. Both EV screens are drawn inside the modern overlay.
        EdgeToEdge(state is TorriLorUIStateEntity.Fuelling)
        when (state) {
            is TorriLorUIStateEntity.Fuelling -> FuellingScreen(state, flowState.staticUIEntity) {
                // When the order details carry no order type, the return leaves the lambda, so the
                // cancel event is dropped and never reaches the view model.
                onEvent(TorriLorScreensUIEvent.CancelFuelling(it.orderDetails.orderTypeEntity ?: return@FuellingScreen))
            }
            is TorriLorUIStateEntity.EvWaitingCharger -> ModernThemeOverlay(false) {
                WaitingScreen(poiLocation = flowState.poiLocation)
            }
            is TorriLorUIStateEntity.EvChargingInProgress -> ModernThemeOverlay(false) {
                EvChargingScreen(
                    flowState.staticUIEntity,
                    flowState.poiLocation,
                    state.beginChargingTimestamp,
                    state.product,
                    onEvent
                )
            }
            else -> Unit
        }
    }
}

private fun NavGraphBuilder.orderSummary(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>,
    paymentMethodViewModel: PaymentMethodViewModel
) {
    // The content is given no state, because the summary screens are built from the flow state and
    // not from the OrderSummary value.
    torriLorComposable("pay_flow/order/summary", torriLorUiState, { it is TorriLorUIStateEntity.OrderSummary }, header = {
        EdgeToEdge(payFlowScreenState.value.topUpType != TopUpType.EV)
        HandleBack(payFlowScreenState, torriLorViewModel)
        // The discount preview is asked for on entry, and the methods are checked whenever their
        // state changes.
        LaunchedEffect(Unit) { torriLorViewModel.applyDiscount() }
        LaunchedEffect(payFlowScreenState.value.paymentMethodsState) {
            // Keyed on paymentMethodsState, so the check also runs on entry and again whenever the
            // methods state is replaced with a value that is not equal.
            torriLorViewModel.emitTorriLorScreenEvent(TorriLorScreensUIEvent.CheckIfPaymentMethodsAvailable)
        }
    }) {
        val onEvent = remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        val flowState = payFlowScreenState.value
        // the loyalty card of the station's program: the user's own, or the one to add
        val loyaltyViewModel = koinViewModel<LoyaltySetupViewModel>()
        // The loyalty card is loaded again each time the station's supported loyalty changes. The
        // collected value then feeds the non-EV summary screen only.
        LaunchedEffect(flowState.supportedLoyalty) { loyaltyViewModel.loadCurrentLoyalty(flowState.supportedLoyalty) }
        val currentLoyalty by loyaltyViewModel.currentLoyaltyState.collectAsState()
        val product = flowState.summaryProduct()
        val discount = flowState.summaryDiscount()
        // The branch depends on the product's type, not on topUpType. An EV product gets the
        // modern summary, and fuel and wash share SummarySelectionScreen.
        if (product is TorriLorUIStateEntity.OrderSummary.Product.Ev) {
            ModernThemeOverlay(false) {
                EVSummarySelectionScreen(
                    stationEntity = flowState.staticUIEntity,
                    poiLocation = flowState.poiLocation,
                    product = product,
                    title = flowState.staticUIEntity.brandName,
                    discounts = discount,
                    onPayUIEvent = onEvent,
                    paymentMethodState = flowState.paymentMethodsState,
                    paymentMethod = flowState.selectedPaymentMethod,
                    expanded = false,
                    selected = flowState.selectedPaymentMethod != null,
                    priceLabel = flowState.selectedAmount?.let { com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp(it) },
                )
            }
        } else {
            // Paying requires a selected method. While the order payment is processing, the bottom
            // content is hidden and the confirm button is disabled.
            SummarySelectionScreen(
                staticUIEntity = flowState.staticUIEntity,
                product = product,
                order = flowState.summaryOrder(),
                discount = discount,
                payParams = flowState.toPostPayParams(),
                showBottomContent = !flowState.isOrderPaymentProcessing,
                onPayUIEvent = onEvent,
                currentLoyalty = currentLoyalty,
                isPayable = flowState.selectedPaymentMethod != null,
                showDiscounts = flowState.hasVouchers,
                isConfirmButtonEnabled = flowState.selectedPaymentMethod != null && !flowState.isOrderPaymentProcessing,
                selectedPayByCardMethod = flowState.selectedPaymentMethod,
                isPayPalReset = { paymentMethodViewModel.paymentData = null },
                paymentMethodState = flowState.paymentMethodsState,
            )
        }
    }
}

/**
 * The product the summary shows, taken from the product the SDK reported as selected.
 */
private fun PayFlowState.summaryProduct(): TorriLorUIStateEntity.OrderSummary.Product =
    when (val product = selectedProduct) {
        is TopUpState.TopUpProduct.Ev -> product.priceDescription.toEvProduct(product.productName)
        is TopUpState.TopUpProduct.Wash -> TorriLorUIStateEntity.OrderSummary.Product.Wash
        is TopUpState.TopUpProduct.Fuel -> TorriLorUIStateEntity.OrderSummary.Product.Fuel(product.productName, selectedFuelType?.marketingName)
        // With no product reported, the top-up type decides: WASH gives the wash product, and any
        // other type gives a fuel product named after the selected pump.
        null -> if (topUpType == TopUpType.WASH) {
            TorriLorUIStateEntity.OrderSummary.Product.Wash
        } else {
            TorriLorUIStateEntity.OrderSummary.Product.Fuel(selectedPump?.name.orEmpty(), selectedFuelType?.marketingName)
        }
    }

private fun PayFlowState.summaryOrder(): TorriLorUIStateEntity.OrderSummary.Order =
    when (val order = topUpOrder) {
        // An order not yet created carries the selected amount, which may be null. A created order
        // carries its overview.
        TopUpOrder.NotCreatedYet -> TorriLorUIStateEntity.OrderSummary.Order.NotCreatedYet(selectedAmount)
        is TopUpOrder.OrderCreated -> TorriLorUIStateEntity.OrderSummary.Order.Created(order.orderOverviewEntity)
    }

/**
 * Loading until the preview has answered; a failed preview shows no discounts.
 */
private fun PayFlowState.summaryDiscount(): TorriLorUIStateEntity.OrderSummary.Discount {
    // A null entity means the discount preview has not answered, so the summary shows Loading.
    val result = orderDiscountEntity ?: return TorriLorUIStateEntity.OrderSummary.Discount.Loading
    // getOrNull turns a failed preview into null. Data then holds an empty discount list and a
    // null total, so the summary shows no discounts instead of an error.
    val applied = result.getOrNull()
    return TorriLorUIStateEntity.OrderSummary.Discount.Data(applied?.discounts.orEmpty(), applied?.totalAfterDiscounts)
}

private fun NavGraphBuilder.allane(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    torriLorComposable("pay_flow/order/new/allane", torriLorUiState, { it is TorriLorUIStateEntity.Allane }, header = {
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        val onEvent = remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        // Branded flows draw edge to edge, and others do not. The cast relies on the predicate
        // admitting only Allane.
        EdgeToEdge(payFlowScreenState.isBranded())
        AllaneScreen(payFlowScreenState.value.staticUIEntity, state as TorriLorUIStateEntity.Allane, onEvent)
    }
}

private fun NavGraphBuilder.fuelTypeSelection(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    // Always edge to edge. The cast relies on FuelTypeSelectionMatcher admitting only
    // FuelTypeSelection states.
    torriLorComposable("pay_flow/order/new/fuel_type", torriLorUiState, FuelTypeSelectionMatcher, header = {
        EdgeToEdge(true)
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        FuelSelectionScreen(
            payFlowScreenState.value.staticUIEntity,
            state as TorriLorUIStateEntity.FuelTypeSelection,
            remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        )
    }
}

private fun NavGraphBuilder.amountSelection(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    // Always edge to edge. The cast relies on AmountSelectionMatcher admitting only
    // AmountSelection states.
    torriLorComposable("pay_flow/order/new/amount_selection", torriLorUiState, AmountSelectionMatcher, header = {
        EdgeToEdge(true)
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        AmountSelectionScreen(
            state as TorriLorUIStateEntity.AmountSelection,
            payFlowScreenState.value.staticUIEntity,
            remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        )
    }
}

private fun NavGraphBuilder.washPackageSelection(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    // Always edge to edge. The cast relies on WashPackagesSelectionPredicate admitting only
    // WashPackagesSelection states.
    torriLorComposable("pay_flow/order/new/wash_package_selection", torriLorUiState, WashPackagesSelectionPredicate, header = {
        EdgeToEdge(true)
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        PackageSelectionScreen(
            state as TorriLorUIStateEntity.WashPackagesSelection,
            payFlowScreenState.value.staticUIEntity,
            remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        )
    }
}

private fun NavGraphBuilder.plugSelection(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    // Unlike the other selection steps, plug selection never draws edge to edge and is drawn
    // inside the modern overlay.
    torriLorComposable("pay_flow/order/new/ev_plugs_details", torriLorUiState, { it is TorriLorUIStateEntity.EvPlugSelection }, header = {
        EdgeToEdge(false)
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        ModernThemeOverlay(false) {
            // Besides the station data and the plug state, the screen also gets the flow's
            // feedbackUri.
            EvPoiDetailsScreen(
                payFlowScreenState.value.staticUIEntity,
                state as TorriLorUIStateEntity.EvPlugSelection,
                payFlowScreenState.value.feedbackUri,
                remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
            )
        }
    }
}

private fun NavGraphBuilder.pumpSelection(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>,
    openLoginRegister: (Int) -> Unit,
) {
    // Always edge to edge. Only PumpSelection states are accepted, so the cast below matches the
    // predicate.
    torriLorComposable("pay_flow/order/new/pump_selection", torriLorUiState, { it is TorriLorUIStateEntity.PumpSelection }, header = {
        EdgeToEdge(true)
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        PumpSelectionScreen(
            state as TorriLorUIStateEntity.PumpSelection,
            payFlowScreenState.value.staticUIEntity,
            // A guest asking to log in leaves the flow for the login screen, which resumes it.
            remember(torriLorViewModel) {
                { event: TorriLorScreensUIEvent ->
                    if (event == TorriLorScreensUIEvent.OnGuestLoginClicked) openLoginRegister(0)
                    else torriLorViewModel.emitTorriLorScreenEvent(event)
                }
            }
        )
    }
}

private fun NavGraphBuilder.hint(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>
) {
    // Accepts whatever HintPredicate admits, but only the OnePage hint renders a screen. Any other
    // accepted state shows just the header.
    torriLorComposable("pay_flow/hint", torriLorUiState, HintPredicate, header = {
        EdgeToEdge(true)
        HandleBack(payFlowScreenState, torriLorViewModel)
    }) { state ->
        when (state) {
            is TorriLorUIStateEntity.Hint.OnePage -> HintScreen(
                title = state.title,
                description = state.description,
                buttonText = state.buttonText,
                icon = state.iconUrl,
                onPayUiEvent = remember(torriLorViewModel) { torriLorViewModel.screenEvents() },
                staticUIEntity = payFlowScreenState.value.staticUIEntity,
            )
            else -> Unit
        }
    }
}

private fun NavGraphBuilder.loading(
    torriLorUiState: State<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: State<PayFlowState>,
    wasLoginSwitch: Boolean
) {
    // The start destination: its header sends the start command and its content shows the loading
    // screens.
    torriLorComposable(
        "pay_flow/start?wasLoginSwitch={wasLoginSwitch}",
        torriLorUiState,
        LoadingPredicate,
        arguments = listOf(
            navArgument("wasLoginSwitch") {
                type = NavType.BoolType
                // The default is the value given when the graph was built, so navigating to the
                // start route without the query parameter still yields that value.
                defaultValue = wasLoginSwitch
            }
        ),
        header = {
            EdgeToEdge(payFlowScreenState.isBranded())
            PayFlowStart(payFlowScreenState, torriLorViewModel)
            HandleBack(payFlowScreenState, torriLorViewModel)
        },
    ) { state ->
        val onEvent = remember(torriLorViewModel) { torriLorViewModel.screenEvents() }
        // Branded flows show the station loading screen, which switches to its recovering mode and
        // animation only for RecoveringOrder. Other flows show the modern loading screen, which
        // ignores the state.
        if (payFlowScreenState.isBranded()) {
            LoadingScreen(
                staticUIEntity = payFlowScreenState.value.staticUIEntity,
                isRecovering = state is TorriLorUIStateEntity.RecoveringOrder,
                showAnimation = state is TorriLorUIStateEntity.RecoveringOrder,
                onPayUIEvent = onEvent,
            )
        } else {
            ModernThemeOverlay(false) { ModernLoadingScreen(onEvent) }
        }
    }
}
