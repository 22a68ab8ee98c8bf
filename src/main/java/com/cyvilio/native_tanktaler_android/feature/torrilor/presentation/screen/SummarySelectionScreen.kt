/*
 * Renders the confirm-and-pay summary step for a fuel, wash or EV order and turns taps into
 * TorriLorScreensUIEvent values passed to onPayUIEvent. SummarySelectionScreen picks the rows from
 * the product type, the order state (not yet created or created), the optional PostPayParams and
 * the discount state. It then chooses one of two bottom areas: an action-only pay block, or a
 * block driven by the payment-method load state. The small helper composables build the fuel rows,
 * divider and discount rows. Local state showAddCard links the pay block to a modal sheet for
 * switching payment method.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.core.common.util.functions.WebUtils
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.payEventFor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R.drawable as RydIcons
import com.cyvilio.native_tanktaler_android.R.string as RydStrings
import com.cyvilio.native_tanktaler_android.core.common.extension.formatNumber
import com.cyvilio.native_tanktaler_android.core.presentation.screen.LoadingView
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.toBigDecimal
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.toCurrency
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BottomContentPay
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BottomContentPayActions
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.LegacyModalBottomSheet
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PaymentInformationBottomSheet
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TableTextRow
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TableTextVoucherRow
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PostPayParams
import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.OutlinedButton
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Always shows the pump row. The selected-fuel row appears only when fuelTypeName is non-null, so
 * a missing fuel type removes the row entirely instead of leaving it blank.
 */
@Composable
fun FuelInfoRows(pumpName: String, fuelTypeName: String?) {
    TableTextRow(
        labelText = stringResource(id = RydStrings.label_pump_number),
        valueText = pumpName,
        modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing),
    )

    if (fuelTypeName != null) {
        TableTextRow(
            labelText = stringResource(id = RydStrings.label_selected_fuel),
            valueText = fuelTypeName,
            modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing),
        )
    }
}

/**
 * Builds the quantity value by joining the amount and its unit with one space. A null unit price
 * shows as an empty value, so the unit-price row is still drawn.
 */
@Composable
fun FuelAmountRows(fuelAmount: String?, fuelAmountUnit: String, fuelUnitPrice: String?) {
    TableTextRow(
        labelText = stringResource(id = RydStrings.label_quantity),
        valueText = "${fuelAmount} ${fuelAmountUnit}",
        modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing),
    )

    TableTextRow(
        labelText = stringResource(id = RydStrings.label_fuel_unit_price),
        valueText = fuelUnitPrice.orEmpty(),
        modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing),
    )
}

/**
 * Draws a 1 dp full-width line in the divider colour with one spacing unit above and below. The
 * discount rows further down repeat the same Spacer inline.
 */
@Composable
fun Divider() {
    Spacer(
        modifier = Modifier
            .padding(
                top = RydTheme.dimensions.spacing,
                bottom = RydTheme.dimensions.spacing,
            )
            .height(1.dp)
            .fillMaxWidth()
            .background(RydTheme.colors.divider, RectangleShape),
    )
}

/**
 * Shows a single loading voucher row while discounts are loading. Once the discount Data is
 * present, it lists each discount and, when the conditions below hold, a total after discounts.
 */
@Composable
fun DiscountAndTotalRows(
    order: TorriLorUIStateEntity.OrderSummary.Order?,
    discount: TorriLorUIStateEntity.OrderSummary.Discount,
) {
    when (discount) {
        TorriLorUIStateEntity.OrderSummary.Discount.Loading -> {
            // The label and value are empty because isLoading = true makes this a placeholder row.
            TableTextVoucherRow(
                labelText = "",
                valueText = "",
                modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing),
                isLoading = true,
            )
        }

        is TorriLorUIStateEntity.OrderSummary.Discount.Data -> {
            // Set only for a Created order; for NotCreatedYet or null it stays null, which selects
            // the label fallback below and hides the total row.
            val totalPriceData = (order as? TorriLorUIStateEntity.OrderSummary.Order.Created)?.orderOverview

            // Discounts
            if (discount.discounts.isNotEmpty()) {
                Spacer(
                    modifier = Modifier
                        .padding(
                            top = RydTheme.dimensions.spacing,
                            bottom = RydTheme.dimensions.spacing,
                        )
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(RydTheme.colors.divider, RectangleShape),
                )

                // Once an order overview exists, each row shows the applied amount with a leading
                // minus, for example "- " followed by the formatted applied discount. Before that,
                // it shows the discount's own label, since no applied amount has been worked out
                // yet.
                discount.discounts.forEach { discountEntity ->
                    val listAmount = when (totalPriceData) {
                        is OrderOverviewEntity -> {
                            "- ${formatPriceRoundedUp(discountEntity.appliedDiscount)}"
                        }

                        else -> discountEntity.label
                    }

                    TableTextVoucherRow(
                        labelText = discountEntity.name,
                        valueText = listAmount,
                        modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing),
                    )
                }
            }

            // Total
            if (
                totalPriceData?.paymentAttributes != null &&
                discount.discounts.isNotEmpty()
            ) {
                // Separates the discount list from the total. This block runs only when the
                // overview carries payment attributes and at least one discount is listed.
                Spacer(
                    modifier = Modifier
                        .padding(
                            top = RydTheme.dimensions.spacing,
                            bottom = RydTheme.dimensions.spacing,
                        )
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(RydTheme.colors.divider, RectangleShape),
                )

                // A null totalAfterDiscounts produces an empty value rather than hiding the row;
                // otherwise it is formatted rounded up to 2 fraction digits.
                TableTextRow(
                    labelText = stringResource(id = RydStrings.summary_total),
                    valueText = discount.totalAfterDiscounts?.let { formatPriceRoundedUp(it, 2) }.orEmpty(),
                    style = RydTheme.typography.title,
                )
            }
        }
    }
}

/**
 * Screen entry point. The order must not be null: the when below throws
 * NoWhenBranchMatchedException for a null order. Callers also own all flow state; this composable
 * holds only the sheet visibility and the sheet's list scroll state.
 */
@Composable
fun SummarySelectionScreen(
    staticUIEntity: TorriLorStaticUIEntity,
    product: TorriLorUIStateEntity.OrderSummary.Product,
    order: TorriLorUIStateEntity.OrderSummary.Order?,
    discount: TorriLorUIStateEntity.OrderSummary.Discount,
    payParams: PostPayParams?,
    showBottomContent: Boolean,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit,
    currentLoyalty: LoyaltySetupState,
    isPayable: Boolean,
    showDiscounts: Boolean,
    isConfirmButtonEnabled: Boolean,
    selectedPayByCardMethod: PaymentMethodEntity?,
    isPayPalReset: () -> Unit,
    paymentMethodState: PayFlowPaymentMethodsState,
) {
    // Passed positionally as the first argument of BottomContentPayActions.
    val isWash = product is TorriLorUIStateEntity.OrderSummary.Product.Wash
    val context = LocalContext.current
    // Drives the LegacyModalBottomSheet at the end. BottomContentPay sets it to true, and
    // dismissing the sheet or choosing a method sets it back to false.
    var showAddCard by remember { mutableStateOf(false) }

    // Remembered at screen level rather than inside the sheet, so the payment-method list keeps
    // its scroll position while the sheet content leaves and re-enters composition.
    val itemsLazyState = rememberLazyListState()

    // Only fuel orders get a progress bar. Without pay params the bar shows step 4 of 7; with pay
    // params it shows step 3 of 6. Wash and EV pass null, which leaves the stage bar out.
    val config: StageBarConfig? = when (product) {
        is TorriLorUIStateEntity.OrderSummary.Product.Fuel -> {
            if (payParams == null) {
                StageBarConfig(
                    numberOfSteps = 7,
                    currentStep = 4,
                    isFirstStep = false,
                )
            } else {
                StageBarConfig(
                    numberOfSteps = 6,
                    currentStep = 3,
                    isFirstStep = false,
                )
            }
        }

        else -> null
    }

    // The back arrow sends FinishFlow(false), the same event as the Cancel button shown for
    // uncreated orders. Wash gets its own title, while fuel and EV share the QR order-summary
    // title.
    BaseScreen(
        uiEntity = staticUIEntity,
        content = {
            RydNavBar(
                title = when (product) {
                    is TorriLorUIStateEntity.OrderSummary.Product.Fuel ->
                        stringResource(id = RydStrings.label_qr_order_summary)

                    is TorriLorUIStateEntity.OrderSummary.Product.Wash ->
                        stringResource(id = RydStrings.label_wash_order_summary)

                    is TorriLorUIStateEntity.OrderSummary.Product.Ev ->
                        stringResource(id = RydStrings.label_qr_order_summary)
                },
                iconRes = RydIcons.ic_arrow_back,
                onClick = { onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false)) },
            )
        },
        stageBarConfig = config,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RydTheme.dimensions.grid.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = RydTheme.dimensions.spacing * 3,
                        bottom = RydTheme.dimensions.spacing * 3,
                    ),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                text = stringResource(id = RydStrings.confirm_and_pay),
                style = RydTheme.typography.title,
            )

            // Only fuel contributes leading rows (pump and fuel type); wash and EV start directly
            // with the order rows.
            when (product) {
                is TorriLorUIStateEntity.OrderSummary.Product.Fuel -> {
                    FuelInfoRows(product.pumpName, product.fuelTypeName)
                }

                is TorriLorUIStateEntity.OrderSummary.Product.Wash -> Unit

                is TorriLorUIStateEntity.OrderSummary.Product.Ev -> Unit
            }

            // Chooses the middle block. An uncreated order shows only the selected amount. A
            // created order needs pay params to show quantity, price or programme and the total. A
            // null order throws.
            when (order) {
                is TorriLorUIStateEntity.OrderSummary.Order.NotCreatedYet -> {
                    // A null selectedAmount gives an empty value; otherwise it is formatted
                    // rounded up to 2 fraction digits.
                    TableTextRow(
                        labelText = stringResource(id = RydStrings.label_selected_amount),
                        valueText = order.selectedAmount?.let { formatPriceRoundedUp(it, 2) }.orEmpty(),
                        modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing),
                    )
                }

                is TorriLorUIStateEntity.OrderSummary.Order.Created -> {
                    // Without pay params nothing else is shown
                    payParams ?: return@Column
                    // Reached only with non-null payParams. The early return leaves the whole
                    // Column lambda, so a Created order without pay params also skips the discount
                    // rows, the Cancel block and both bottom areas.
                    when (product) {
                        is TorriLorUIStateEntity.OrderSummary.Product.Fuel -> {
                            // Row for quantity and fuel unit price
                            val fuelAmount = payParams.fuelAmount.formatNumber()
                            // Shared by the quantity row and the per-unit suffix of the unit
                            // price.
                            val fuelAmountUnit = payParams.fuelAmountUnit
                            // Runs only when a unit price exists; otherwise an empty string is
                            // used. The price is formatted as currency with exactly 3 fraction
                            // digits, always rounding up. For example, 1.7891 becomes 1.790.
                            val fuelUnitPrice = payParams.fuelUnitPrice?.run {
                                val maxFractionUnitPriceDigits = 3
                                val currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
                                    // The formatter takes its currency from the price via
                                    // toCurrency, so the symbol follows the price rather than the
                                    // device locale. Only the separators and the symbol position
                                    // come from Locale.getDefault().
                                    currency = this@run.toCurrency()
                                    roundingMode = RoundingMode.UP
                                    maximumFractionDigits = maxFractionUnitPriceDigits
                                    minimumFractionDigits = maxFractionUnitPriceDigits
                                }
                                // The price goes to the formatter as a BigDecimal through
                                // toBigDecimal, and the rounding applies to that value.
                                val formattedPrice = currencyFormat.format(this.toBigDecimal())
                                // The symbol is read back from the formatter so it can be stripped
                                // exactly as printed; "€" is used only when the formatter reports
                                // no currency.
                                val symbol = currencyFormat.currency?.symbol ?: "€"

                                // Moves the symbol into a per-unit suffix. If the formatter gives
                                // "$1.790" and the unit is "L", the result is "1.790 $/L". Any
                                // space the locale puts next to the symbol stays in the number
                                // part.
                                formattedPrice.replace(symbol, "") + " $symbol/$fuelAmountUnit"
                            } ?: ""
                            // Receives already-formatted strings; FuelAmountRows itself only adds
                            // labels and spacing.
                            FuelAmountRows(
                                fuelAmount = fuelAmount,
                                fuelAmountUnit = fuelAmountUnit,
                                fuelUnitPrice = fuelUnitPrice,
                            )
                        }

                        is TorriLorUIStateEntity.OrderSummary.Product.Wash -> {
                            // Wash shows the programme name from the pay params instead of
                            // quantity rows; EV adds no row here.
                            TableTextRow(
                                labelText = stringResource(id = RydStrings.summary_service_programm),
                                valueText = payParams.productName,
                                modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing),
                            )
                        }

                        is TorriLorUIStateEntity.OrderSummary.Product.Ev -> Unit
                    }

                    // Divider
                    Divider()

                    // Total Price
                    val totalPriceText =
                        discount
                            .let { it as? TorriLorUIStateEntity.OrderSummary.Discount.Data }
                            .let { it?.discounts }.takeIf { !it.isNullOrEmpty() }
                            ?.let {
                                // The label depends on whether discounts are listed. Discount Data
                                // with a non-empty list picks a "total amount" wording, with a
                                // fuel-specific string for fuel and the generic one for wash and
                                // EV. Loading, or an empty list, falls back to the plain
                                // summary_total label.
                                when (product) {
                                    is TorriLorUIStateEntity.OrderSummary.Product.Wash -> stringResource(id = RydStrings.summary_total_amount)
                                    is TorriLorUIStateEntity.OrderSummary.Product.Fuel -> {
                                        stringResource(id = RydStrings.summary_total_amount_fuel)
                                    }

                                    is TorriLorUIStateEntity.OrderSummary.Product.Ev -> stringResource(id = RydStrings.summary_total_amount)
                                }
                            }
                            ?: stringResource(id = RydStrings.summary_total)
                    // The value is the pay-params total, rounded up to 2 fraction digits, or empty
                    // when totalPrice is null.
                    TableTextRow(
                        labelText = totalPriceText,
                        valueText = payParams.totalPrice?.let { formatPriceRoundedUp(it, 2) }.orEmpty(),
                        style = RydTheme.typography.title,
                    )
                }

                // A null order is not supported by this screen and crashes composition.
                null -> throw NoWhenBranchMatchedException()
            }

            // The discount rows add their own dividers and a second, post-discount total, which
            // follows the pay-params total above.
            if (showDiscounts) {
                DiscountAndTotalRows(
                    order = order,
                    discount = discount,
                )
            }

            // An order that is not yet created gets a divider and a Cancel button. The button is
            // offset 14 dp downward, which moves it visually without changing its layout height.
            val isOrderCreated = order is TorriLorUIStateEntity.OrderSummary.Order.Created
            if (!isOrderCreated) {
                // Spacer
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(RydTheme.colors.divider, RectangleShape),
                )

                // Cancel Button
                GhostButton(
                    onClick = { onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false)) },
                    modifier = Modifier
                        .align(Alignment.End)
                        .offset(y = 14.dp),
                    text = stringResource(id = RydStrings.cancel),
                )
            }

            // Gives the remaining Column space to this gap so the bottom pay area follows it.
            Spacer(modifier = Modifier.weight(1F))

            // The two bottom areas are exclusive. Here the payment-method load state and the
            // tracking effect are not used at all.
            if (showBottomContent) {
                // Action-only bottom content, without the payment method states
                val sendEvent: (TorriLorScreensUIEvent) -> Unit = { event -> onPayUIEvent(event) }
                // Arguments are positional. The second one is false for wash regardless of
                // isPayable. Pay sends the event chosen by payEventFor for the current card
                // method, and the last two open the terms and privacy links in the browser with
                // the screen's context.
                BottomContentPayActions(
                    isWash,
                    product !is TorriLorUIStateEntity.OrderSummary.Product.Wash && isPayable,
                    selectedPayByCardMethod,
                    { sendEvent(payEventFor(selectedPayByCardMethod)) },
                    { WebUtils.openInBrowser(context, context.getString(RydStrings.links_terms), false) },
                    { WebUtils.openInBrowser(context, context.getString(RydStrings.links_privacy), false) },
                )
            } else {
                // True only for non-wash products whose order is not Created or whose overview has
                // no payment attributes. Wash never counts as missing them.
                val isPaymentAttributesMissing =
                    (order as? TorriLorUIStateEntity.OrderSummary.Order.Created)?.orderOverview?.paymentAttributes == null &&
                        (product !is TorriLorUIStateEntity.OrderSummary.Product.Wash)
                // True for any state other than Data, such as Loading. A Data state with an empty
                // discount list does not count as empty here.
                val isDiscountsEmpty = !(discount is TorriLorUIStateEntity.OrderSummary.Discount.Data)
                // True when the attributes are present (or the product is wash) and discounts are
                // Data, or when discounts are hidden, or when the order is not created. Example: a
                // created fuel order with showDiscounts true, Data discounts and a null overview
                // gives !(true || false) || false || false, which is false.
                val isShowBottomContentIncorrectValues = !(isPaymentAttributesMissing || isDiscountsEmpty)
                        || !showDiscounts || !isOrderCreated
                // Keyed only on the combined flag, so the tracking event fires once on entry and
                // again only when that flag flips. A change in isConfirmButtonEnabled alone does
                // not re-send it.
                LaunchedEffect(key1 = isShowBottomContentIncorrectValues) {
                    // Checks isConfirmButtonEnabled first, so when it is true the other two event
                    // names are never sent, whatever the combined flag is.
                    if (isConfirmButtonEnabled) {
                        onPayUIEvent(TorriLorScreensUIEvent.TrackEvent("ConfirmButtonInvalid"))
                    } else if (isShowBottomContentIncorrectValues) {
                        onPayUIEvent(TorriLorScreensUIEvent.TrackEvent("ConfirmButtonEnabled"))
                    } else {
                        onPayUIEvent(TorriLorScreensUIEvent.TrackEvent("ConfirmButtonDisabled"))
                    }
                }

                // The pay block depends on the payment-method load: a spinner while loading, an
                // error message with a reload action for Error and NotAvailable, and the full pay
                // block only when methods are available.
                when (paymentMethodState) {
                    PayFlowPaymentMethodsState.Loading -> LoadingView()
                    PayFlowPaymentMethodsState.Error,
                    PayFlowPaymentMethodsState.NotAvailable -> {
                        // Error and NotAvailable share this block; its button only asks for a
                        // reload via ReloadPaymentMethods and changes no local state.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(RydGrid.small),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = stringResource(RydStrings.screen_home_set_location_and_region_error_message),
                                color = RydTheme.colors.textPrimary,
                                textAlign = TextAlign.Center,
                                style = RydTheme.typography.caption,
                            )
                            OutlinedButton(
                                onClick = { onPayUIEvent(TorriLorScreensUIEvent.ReloadPaymentMethods) },
                                text = "Reload Payment Methods",
                            )
                        }
                    }

                    is PayFlowPaymentMethodsState.Available -> {
                        // Each callback sends a single event. Pay maps the given method through
                        // payEventFor, adding a loyalty card sends AddLoyalty with true, and
                        // choosing another method opens the sheet by setting showAddCard.
                        BottomContentPay(
                            paymentMethod = selectedPayByCardMethod,
                            loyaltyState = currentLoyalty,
                            isConfirmButtonEnabled = isConfirmButtonEnabled,
                            isShowLoyaltyByCard = isPayable,
                            isShowBottomContentIncorrectValues = isShowBottomContentIncorrectValues,
                            onPayClick = { paymentMethod: PaymentMethodEntity? ->
                                onPayUIEvent(payEventFor(paymentMethod))
                            },
                            onAddLoyaltyCardClick = { programId: String ->
                                onPayUIEvent(TorriLorScreensUIEvent.AddLoyalty(programId, true))
                            },
                            onShowSelectionPaymentBottomDialog = { showAddCard = true },
                        )
                    }
                }
            }
        }
    }

    // Placed outside BaseScreen and always composed, with showAddCard deciding visibility.
    // Dismissing it resets the flag, and zero window insets are passed for its content.
    LegacyModalBottomSheet(
        showAddCard,
        { showAddCard = false },
        contentWindowInsets = { WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) },
    ) {
        // Switching method closes the sheet before sending ChoosePaymentMethod. The PayPal reset
        // wrapper calls the screen callback and always reports false back to the sheet.
        PaymentInformationBottomSheet(
            onSwitchMethod = { method ->
                showAddCard = false
                onPayUIEvent(TorriLorScreensUIEvent.ChoosePaymentMethod(method))
            },
            isPayPalReset = { isPayPalReset(); false },
            paymentMethodState = paymentMethodState,
            paymentMethodsListState = itemsLazyState,
        )
    }
}
