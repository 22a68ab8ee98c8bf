/*
 * Renders the EV charging order summary. A scrollable column holds the station header, a title,
 * the fee breakdown and the discounts, and a floating section at the bottom lets the user pick and
 * confirm a payment method. The floating section writes its measured height into heightState, and
 * the scrollable content reads it back as bottom padding so its last rows can scroll clear of that
 * section. A local isExpanded flag switches the floating slot between the payment method bottom
 * sheet and the payment UI for the current PayFlowPaymentMethodsState. Every user action leaves
 * the screen through onPayUIEvent: finishing the flow, reloading payment methods, or confirming a
 * payment via payEventFor.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.payEventFor
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.PayWithGooglepayButtonBinding
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.FeeSummary
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.AmazonPayButton
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PaymentMethodItem
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationHeader
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts.toSummaryFeeItems
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.BoxWithDivider
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.summary_selection.PaymentMethodSelectionBottomSheet
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.ui_library.compose.theme.LocalRydThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.modernColors
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.v3.compose.OutlinedButton
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.elevation

/**
 * Stacks the payment method card, the optional price line, a gap and the confirm button. onClick
 * is wired to the card, and onSelected receives the entity shown here when the confirm button
 * fires.
 */
@Composable
private fun PaymentSection(
    title: String?,
    entity: PaymentMethodEntity?,
    onClick: () -> Unit,
    selected: Boolean,
    priceLabel: String?,
    onSelected: (PaymentMethodEntity?) -> Unit,
) {
    //show selected payment methods details
    PaymentMethod(
        title,
        entity,
        selected,
        onClick,
    )

    // price label
    if (priceLabel != null)
        // Rendered only when priceLabel is non-null; the label is passed as the format argument of
        // the authorize-card string resource.
        Text(
            modifier = Modifier.padding(top = 2.dp),
            text = stringResource(R.string.price_label_authorize_card, priceLabel),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.body1
        )

    //gap
    Spacer(modifier = Modifier.padding(top = RydTheme.dimensions.grid.large))

    //call confirmation on payment button clicks
    val onSelectedClick = remember(onSelected, entity) { { onSelected(entity) } }
    // Keying the remembered lambda on onSelected and entity keeps it stable across recompositions.
    // When a different entity arrives, a new lambda is built, so confirming always reports the
    // entity currently displayed.
    ConfirmPaymentButton(entity, selected, onSelectedClick)
}

/**
 * Apart from the scroll position, the measured height and the sheet flag, all content comes from
 * parameters. The expanded parameter becomes PaymentSection's selected flag, which drives both the
 * card border and the confirm button's enabled rule.
 */
@Composable
internal fun EVSummarySelectionScreen(
    stationEntity: TorriLorStaticUIEntity,
    poiLocation: PoiLocation,
    product: TorriLorUIStateEntity.OrderSummary.Product.Ev,
    title: String?,
    discounts: TorriLorUIStateEntity.OrderSummary.Discount,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit,
    paymentMethodState: PayFlowPaymentMethodsState,
    paymentMethod: PaymentMethodEntity?,
    expanded: Boolean,
    selected: Boolean,
    priceLabel: String?,
) {
    // One scroll state is handed both to TorriLorBaseScreen and to the content column's
    // verticalScroll, so both refer to the same scroll position.
    val scrollState = rememberScrollState()

    // height of the bottom payment section, used as bottom padding of the scrollable content
    val density = LocalDensity.current
    // Starts at 0, so on the first frame the content gets only the fixed 16.dp bottom padding.
    // When onGloballyPositioned writes the measured pixels, reading intValue here triggers a
    // recomposition with the real padding. For example, 540 px at density 3.0 becomes 180.dp, and
    // the content padding becomes 196.dp.
    val heightState = remember { mutableIntStateOf(0) }
    val bottomPadding = with(density) { heightState.intValue.toDp() }
    // close handler
    val onReload = remember(onPayUIEvent) { { onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false)) } }
    // The action click finishes the flow with false. The floating slot and the content slot are
    // both supplied as lambdas.
    TorriLorBaseScreen(
        location = poiLocation,
        scrollState = scrollState,
        onActionClick = onReload,
        floatingActionButton = {

            var isExpanded by remember { mutableStateOf(false) }

            // payment method selection sheet
            if (isExpanded) {
                // While isExpanded is true the sheet replaces the payment column entirely. onHide
                // clears the flag, which brings the column back.
                PaymentMethodSelectionBottomSheet(
                    selectedPaymentMethod = paymentMethod,
                    isPaymentMethodSelected = isExpanded,
                    paymentMethodId = paymentMethod?.id.orEmpty(),
                    paymentMethodState = paymentMethodState,
                    isSheetVisible = isExpanded,
                    onHide = { isExpanded = false },
                    onPayUIEvent = onPayUIEvent,
                )
            }else{
                // onGloballyPositioned sits inside the horizontal padding but outside the bottom
                // padding, so the reported height includes that bottom padding. While the sheet is
                // shown this column is not composed, so heightState keeps its last measured value.
                Column(
                    modifier = Modifier
                        .padding(horizontal = RydTheme.dimensions.grid.medium)
                        .onGloballyPositioned { coordinates ->
                            heightState.intValue = coordinates.size.height
                        }
                        .padding(bottom = RydTheme.dimensions.grid.large - 16.dp)
                ) {

                    // The when covers all four payment method states, so one of them always fills
                    // the column.
                    when (paymentMethodState) {
                        is PayFlowPaymentMethodsState.Available -> {
                            // Tapping the card sets isExpanded, which swaps this section for the
                            // bottom sheet. Confirming maps the current entity to a pay event
                            // through payEventFor.
                            PaymentSection(
                                title = title,
                                entity = paymentMethod,
                                onClick = { isExpanded = true },
                                selected = expanded,
                                priceLabel = priceLabel,
                                onSelected = { onPayUIEvent(payEventFor(it)) }
                            )
                        }

                        // Error and NotAvailable share one view whose retry sends
                        // ReloadPaymentMethods.
                        PayFlowPaymentMethodsState.Error, PayFlowPaymentMethodsState.NotAvailable -> {
                            PaymentMethodsError { onPayUIEvent(TorriLorScreensUIEvent.ReloadPaymentMethods) }
                        }

                        // Shown while payment methods load; it is measured like any other branch.
                        PayFlowPaymentMethodsState.Loading -> {
                            CircularProgressIndicator(
                                color = RydTheme.colors.accent,
                            )
                        }
                    }
                }
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = bottomPadding + 16.dp)
                    .verticalScroll(scrollState)
                    .padding(horizontal = RydTheme.dimensions.grid.medium)
                    .navigationBarsPadding()
            ) {
                // Each BoxWithDivider wraps one summary row.
                BoxWithDivider {
                    // Arguments are positional: modifier, EV station icon, brand name, then
                    // station info.
                    StationHeader(
                        Modifier.padding(vertical = RydTheme.dimensions.grid.small),
                        R.drawable.ic_ev_station,
                        stationEntity.brandName,
                        stationEntity.stationInfo,
                    )
                }
                BoxWithDivider {
                    Text(text = stringResource(R.string.ev_summary_title))
                }
                BoxWithDivider {
                    // The four localized labels for per kWh, per minute, blocking and per session
                    // are passed positionally to toSummaryFeeItems, which builds the fee rows for
                    // the product's plug.
                    FeeSummary(
                        Modifier.padding(vertical = RydTheme.dimensions.grid.medium),
                        product.plugName,
                        product.toSummaryFeeItems(
                            stringResource(R.string.ev_summary_price_kwh),
                            stringResource(R.string.ev_summary_price_minute),
                            stringResource(R.string.ev_summary_price_blocking),
                            stringResource(R.string.ev_summary_price_session),
                        ),
                    )
                }

                // the discount row is hidden when there are no discounts
                val noDiscounts by remember(discounts) {
                    // Evaluates to true only for a Data result with an empty list. Loading
                    // evaluates to false, so the row stays visible and shows a spinner. The
                    // remember key resets the derived state whenever a new discounts object
                    // arrives.
                    derivedStateOf {
                        discounts is TorriLorUIStateEntity.OrderSummary.Discount.Data && discounts.discounts.isEmpty()
                    }
                }
                // Reached for Loading and for a non-empty Data list.
                if (!noDiscounts) {
                    BoxWithDivider {
                        Row(
                            modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.medium),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) lets the heading take the free width, pushing the
                            // discount labels or the spinner to the trailing edge.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = stringResource(R.string.ev_summary_discounts),
                                color = RydTheme.colors.textPrimary,
                                style = RydTheme.typography.headline
                            )
                            // Covers the two discount states: Data lists the labels, Loading shows
                            // a spinner.
                            when (discounts) {
                                is TorriLorUIStateEntity.OrderSummary.Discount.Data -> {
                                    Column {
                                        // One Text per discount label, stacked vertically in list
                                        // order.
                                        discounts.discounts.forEach { discountEntity ->
                                            Text(
                                                text = discountEntity.label,
                                                color = RydTheme.colors.textPrimary,
                                                style = RydTheme.typography.subHead
                                            )
                                        }
                                    }
                                }

                                TorriLorUIStateEntity.OrderSummary.Discount.Loading -> {
                                    CircularProgressIndicator(
                                        color = RydTheme.colors.accent,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * A centered message and a button, spaced by grid.medium. The button calls onReload, which the
 * caller maps to ReloadPaymentMethods.
 */
@Composable
private fun PaymentMethodsError(onReload: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium)
    ) {
        Text(
            text = stringResource(R.string.ev_summary_error),
            color = RydTheme.colors.textPrimary,
            style = RydTheme.typography.subHead,
            textAlign = TextAlign.Center
        )
        OutlinedButton(
            onClick = { onReload() },
            text = "Reload Payment Methods"
        )
    }
}

/**
 * Chooses the button by the entity's provider method. A null entity, or any other provider, falls
 * through to the PrimaryButton. Every branch routes its click to onConfirmPayment.
 */
@Composable
fun ConfirmPaymentButton(
    entity: PaymentMethodEntity?,
    enabled: Boolean,
    onConfirmPayment: () -> Unit,
) {
    // Google Pay and Amazon Pay use their own buttons
    when (entity?.providerMethod) {
        ProviderMethod.GOOGLE_PAY -> {
            // The factory inflates the Google Pay layout and attaches the click listener to its
            // root. Because update is empty, later recompositions leave the view as it was
            // created.
            AndroidViewBinding(
                factory = { inflater, parent, attachToParent ->
                    PayWithGooglepayButtonBinding.inflate(inflater, parent, attachToParent).apply {
                        root.setOnClickListener { onConfirmPayment() }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                update = { }
            )
        }

        ProviderMethod.AMAZON_PAY -> {
            // Amazon Pay uses the shared AmazonPayButton composable, whose click also calls
            // onConfirmPayment.
            AmazonPayButton(
                modifier = Modifier,
                onClick = { onConfirmPayment() },
                enabled = false
            )
        }

        else -> {
            // Enabled only when an entity exists and the enabled argument is false. For example,
            // with an entity and enabled=false the button is tappable, while enabled=true or a
            // null entity disables it.
            PrimaryButton(
                onClick = { onConfirmPayment() },
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.home_button_next),
                enabled = entity != null && !enabled
            )
        }
    }
}

/**
 * Draws the selected method as a card at elevation level 1. The border is 1.dp in blue level 2
 * when selected, and 0.dp with an unspecified color otherwise. A null title is rendered as an
 * empty string.
 */
@Composable
private fun PaymentMethod(
    title: String?,
    entity: PaymentMethodEntity?,
    selected: Boolean,
    onClick: () -> Unit,
) {
    //defines elevation for the container
    val elevation = LocalRydThemeOverlay.current.elevations.findByLevel(1)
    // The same shape feeds both the elevation modifier and the Surface, so the shadow matches the
    // card outline.
    val shape = RoundedCornerShape(8.dp)

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .elevation(elevation, shape),
        shape = shape,
        color = RydTheme.colorTokens.global.background,
        contentColor = RydTheme.colors.textPrimary,
        border = BorderStroke(
            if (selected) 1.dp else 0.dp,
            if (selected) modernColors.blue.colorAtLevel(2) else Color.Unspecified
        )
    ) {
        // onClick is passed through to the item; from PaymentSection it opens the payment method
        // bottom sheet.
        PaymentMethodItem(
            Modifier,
            title.orEmpty(),
            entity,
            onClick
        )
    }
}
