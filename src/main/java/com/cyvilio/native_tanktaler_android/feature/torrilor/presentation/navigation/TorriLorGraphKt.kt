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
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.LocalTorriLorTheme
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.rydpaysdk.sdk.models.TopUpType

/**
 * Builds the nested "pay_flow" graph. Every destination shares the same UI state holder and flow
 * state, and each one shows content only for its own UI state type.
 */
fun NavGraphBuilder.addPayFlowGraph(
    torriLorViewModel: TorriLorViewModel,
    paymentMethodViewModel: PaymentMethodViewModel,
    payFlowScreenState: MutableState<PayFlowState>,
    wasLoginSwitch: Boolean,
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
) {

    // This must match the loading route string exactly, query template included, or the nested
    // graph has no start destination.
    navigation(startDestination = "pay_flow/start?wasLoginSwitch={wasLoginSwitch}", route = "pay_flow") {
        loading(torriLorUiState, torriLorViewModel, payFlowScreenState, wasLoginSwitch)

        hint(torriLorUiState, torriLorViewModel, payFlowScreenState)

        pumpSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        plugSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        washPackageSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        amountSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        fuelTypeSelection(torriLorUiState, torriLorViewModel, payFlowScreenState)

        allane(torriLorUiState, torriLorViewModel, payFlowScreenState)

        orderSummary(torriLorUiState, torriLorViewModel, payFlowScreenState, paymentMethodViewModel)

        // isEv is read once from payFlowScreenState when the graph is built. A later change of
        // topUpType does not reach these destinations unless the graph is built again.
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
 * Returns a state holding the most recent value of current that passed allowedStatePredicate, or
 * None if none has passed yet.
 */
@Composable
fun rememberLastValidTorriLorUIStateEntity(
    current: TorriLorUIStateEntity,
    allowedStatePredicate: (TorriLorUIStateEntity) -> Boolean
): MutableState<TorriLorUIStateEntity> {

    // A state that fails the predicate starts as None, so a destination entered before its
    // matching state arrives renders nothing rather than the wrong type.
    val lastState = remember { mutableStateOf(if (allowedStatePredicate(current)) current else TorriLorUIStateEntity.None) }

    // Keyed on current, so this reruns on every new UI state. Non-matching states are ignored,
    // which keeps the last accepted value on screen while the shared state has already moved on to
    // another destination's type.
    LaunchedEffect(current) {
        if (allowedStatePredicate(current)) {
            lastState.value = current
        }
    }

    return lastState
}

@Composable
fun HandleBack(state: State<PayFlowState>, model: TorriLorViewModel) {
    BackHandler {
        // The state is read when back is pressed, not when the handler was composed, so onBack
        // always gets the current flow state.
        model.onBack(state.value)
    }
}

@Composable
fun EdgeToEdge(enabled: Boolean) {
    val theme = LocalTorriLorTheme.current
    // Keyed on enabled, so the theme flag is written on entry and again only when the value
    // changes. Leaving composition does not reset it.
    LaunchedEffect(key1 = enabled, block = {
        theme.isEdgeToEdgeActive.value = enabled
    })
}

/**
 * Registers a destination whose parts are only shown while the last UI state accepted for it is a [T].
 */
private inline fun <reified T : TorriLorUIStateEntity> NavGraphBuilder.torriLorComposable(
    route: String,
    torriLorUiState: State<TorriLorUIStateEntity>,
    vararg parts: @Composable (T) -> Unit,
    arguments: List<NamedNavArgument> = emptyList(),
) {
    composable(route = route, arguments = arguments) {
        // T is reified, so the is-check runs against the real subclass. Each destination keeps its
        // own remembered copy, scoped to its back stack entry.
        val lastValidState by rememberLastValidTorriLorUIStateEntity(torriLorUiState.value) { it is T }
        val state = lastValidState
        // While nothing of type T has been accepted, no part is composed, including any back
        // handler listed among the parts.
        if (state is T) {
            // Parts are composed in the order given at the call site, all receiving the same
            // accepted state.
            parts.forEach { part -> part(state) }
        }
    }
}

private fun NavGraphBuilder.orderError(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.OrderError>(
        "pay_flow/order/error",
        torriLorUiState,
        { state -> OrderErrorScreen(state, torriLorUiState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.orderCompleted(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.OrderCompleted>(
        "pay_flow/order/completed",
        torriLorUiState,
        { state -> OrderCompletedScreen(state, torriLorUiState, torriLorViewModel) },
        { OrderCompletedSummary(payFlowScreenState, torriLorViewModel) },
        { OrderCompletedActions(payFlowScreenState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.orderProcessing(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>,
    isEv: Boolean
) {
    torriLorComposable<TorriLorUIStateEntity.OrderProcessing>(
        "pay_flow/order/processing",
        torriLorUiState,
        { state -> OrderProcessingScreen(state, torriLorUiState, torriLorViewModel, isEv) },
        { OrderProcessingHeader(isEv, payFlowScreenState) },
        { OrderProcessingEffects(torriLorViewModel, isEv) },
        { OrderProcessingFooter(payFlowScreenState, torriLorViewModel, isEv) },
        { OrderProcessingBackHandler(payFlowScreenState, torriLorViewModel, isEv) },
    )
}

private fun NavGraphBuilder.productSupplying(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.ProductSupplying>(
        "pay_flow/product_supplying",
        torriLorUiState,
        { state -> ProductSupplyingScreen(state, torriLorUiState, torriLorViewModel) },
        { ProductSupplyingActions(payFlowScreenState, torriLorViewModel) },
        { ProductSupplyingHeader(payFlowScreenState) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.orderSummary(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>,
    paymentMethodViewModel: PaymentMethodViewModel
) {
    torriLorComposable<TorriLorUIStateEntity.OrderSummary>(
        "pay_flow/order/summary",
        torriLorUiState,
        { state -> OrderSummaryScreen(state, payFlowScreenState, torriLorUiState, torriLorViewModel) },
        { OrderSummaryPaymentMethod(payFlowScreenState, torriLorViewModel, paymentMethodViewModel) },
    )
}

private fun NavGraphBuilder.allane(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.Allane>(
        "pay_flow/order/new/allane",
        torriLorUiState,
        { state -> AllaneScreen(state, torriLorUiState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.fuelTypeSelection(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.FuelTypeSelection>(
        "pay_flow/order/new/fuel_type",
        torriLorUiState,
        { state -> FuelTypeSelectionScreen(state, torriLorUiState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.amountSelection(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.AmountSelection>(
        "pay_flow/order/new/amount_selection",
        torriLorUiState,
        { state -> AmountSelectionScreen(state, torriLorUiState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.washPackageSelection(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.WashPackageSelection>(
        "pay_flow/order/new/wash_package_selection",
        torriLorUiState,
        { state -> WashPackageSelectionScreen(state, torriLorUiState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.plugSelection(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.PlugSelection>(
        "pay_flow/order/new/ev_plugs_details",
        torriLorUiState,
        { state -> PlugSelectionScreen(state, torriLorUiState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.pumpSelection(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.PumpSelection>(
        "pay_flow/order/new/pump_selection",
        torriLorUiState,
        { state -> PumpSelectionScreen(state, torriLorUiState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.hint(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>
) {
    torriLorComposable<TorriLorUIStateEntity.Hint>(
        "pay_flow/hint",
        torriLorUiState,
        { state -> HintScreen(state, torriLorUiState, torriLorViewModel) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
    )
}

private fun NavGraphBuilder.loading(
    torriLorUiState: MutableState<TorriLorUIStateEntity>,
    torriLorViewModel: TorriLorViewModel,
    payFlowScreenState: MutableState<PayFlowState>,
    wasLoginSwitch: Boolean
) {
    // The same string is used as startDestination of the nested graph.
    torriLorComposable<TorriLorUIStateEntity.Loading>(
        "pay_flow/start?wasLoginSwitch={wasLoginSwitch}",
        torriLorUiState,
        { state -> LoadingScreen(state, torriLorUiState, torriLorViewModel) },
        { PayFlowStart(payFlowScreenState, torriLorViewModel, wasLoginSwitch) },
        { HandleBack(payFlowScreenState, torriLorViewModel) },
        arguments = listOf(
            navArgument("wasLoginSwitch") {
                type = NavType.BoolType
                // Navigating to the start route without the query parameter falls back to the flag
                // given when the graph was built.
                defaultValue = wasLoginSwitch
            }
        ),
    )
}
