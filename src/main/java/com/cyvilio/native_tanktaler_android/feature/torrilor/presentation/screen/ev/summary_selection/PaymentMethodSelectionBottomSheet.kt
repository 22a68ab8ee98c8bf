/*
 * Shows a bottom sheet where the user picks one payment method and confirms it. The pick is held
 * in a remembered state that starts from selectedPaymentMethod. Each tap on a PaymentMethodRow
 * replaces it, and the primary button sends ChoosePaymentMethod with the current pick to
 * onPayUIEvent and then calls onHide. The sheet shows while isPaymentMethodSelected is true. Its
 * body depends on paymentMethodState: Available lists the methods, Loading shows an overlay, and a
 * non-empty paymentMethodId is printed underneath.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.summary_selection

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getPaymentMethodDetail
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PayFlowLoadingOverlay
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.BoxWithDivider
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog.AlertDialogContent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid
import com.cyvilio.ui_library.compose.theme.modernColors
import com.cyvilio.ui_library.v3.compose.RydRadioButtonThemed
import com.cyvilio.ui_library.v3.compose.RydScrollBar

@Composable
fun PaymentMethodSelectionBottomSheet(
    selectedPaymentMethod: PaymentMethodEntity?,
    isPaymentMethodSelected: Boolean,
    paymentMethodId: String,
    paymentMethodState: PayFlowPaymentMethodsState,
    isSheetVisible: Boolean,
    onHide: () -> Unit,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit
) {
    // remember has no key, so this is seeded from selectedPaymentMethod on the first composition
    // only, and a later argument does not reset it while the sheet stays composed. Taps change
    // only this local value, so dismissing the sheet or pressing the optional button hides it
    // without sending anything.
    val localSelectedPaymentMethod = remember { mutableStateOf(selectedPaymentMethod) }

    AlertDialogContent(
        visible = isPaymentMethodSelected,
        skipPartiallyExpanded = true,
        onPrimaryButtonClick = {
            localSelectedPaymentMethod.value?.let {
                onPayUIEvent(
                    TorriLorScreensUIEvent.ChoosePaymentMethod(it)
                )
            }
            onHide()
        },
        primaryButtonText = stringResource(R.string.torriLor_payment_payment_subtitle),
        onDismissRequest = {
            onHide()
        },
        optionalButtonText = null,
        onOptionalButtonClick = { onHide() },
        content = {
            BoxWithDivider { }

            when(paymentMethodState) {
                is PayFlowPaymentMethodsState.Available -> {
                    val methodList = paymentMethodState.paymentMethods

                    // The list passes through unchanged. Keying remember on methodList rebuilds
                    // the derived state whenever a different list instance arrives.
                    val filteredMethods by remember(methodList) {
                        derivedStateOf { methodList }
                    }

                    // The LazyColumn and the RydScrollBar share this one state, so the bar follows
                    // the list's scroll position.
                    val paymentMethodsListState = rememberLazyListState()

                    // With fill = false the box can be shorter than its weighted share, so a short
                    // list takes only its own height. A long list is capped at the space left
                    // after the unweighted siblings such as the ID text.
                    BoxWithDivider(modifier = Modifier.weight(weight = 1f, fill = false)) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            LazyColumn(
                                modifier = Modifier.weight(weight = 1f, fill = true),
                                state = paymentMethodsListState,
                                contentPadding = PaddingValues(vertical = RydGrid.medium),
                                verticalArrangement = Arrangement.spacedBy(space = RydGrid.medium),
                            ) {
                                items(items = filteredMethods) { item ->
                                    val paymentMethodDetail = getPaymentMethodDetail(item)

                                    // The check uses ==, so a row shows as selected when its
                                    // entity equals the local pick under PaymentMethodEntity's
                                    // equals. If the pick is null or matches no entry, no row is
                                    // checked.
                                    val isChecked = localSelectedPaymentMethod.value == item

                                    PaymentMethodRow(
                                        modifier = Modifier.fillMaxWidth(fraction = 1f),
                                        text = paymentMethodDetail,
                                        selected = isChecked,
                                        onClick = { localSelectedPaymentMethod.value = item },
                                    )
                                }
                            }
                            // Both flags are false when every row fits, so the scroll bar appears
                            // only when the list overflows in at least one direction.
                            if (paymentMethodsListState.canScrollBackward || paymentMethodsListState.canScrollForward) {
                                // visibleItemsCount is the list size plus one, for example 4
                                // methods gives 5.
                                RydScrollBar(
                                    state = paymentMethodsListState,
                                    modifier = Modifier.padding(vertical = RydGrid.medium),
                                    visibleItemsCount = paymentMethodState.paymentMethods.size + 1
                                )
                            }
                        }
                    }
                }
                // Loading puts a fixed-size overlay where the list would be. Every other state
                // goes to the else branch, which calls onHide during composition.
                PayFlowPaymentMethodsState.Loading -> {
                    PayFlowLoadingOverlay(
                        modifier = Modifier
                            .size(RydGrid.extraExtraLarge),
                        backgroundColor = modernColors.gray.colorAtLevel(7),
                        textColor = Color.White
                    )
                }
                else -> onHide()
            }

            if (paymentMethodId.isNotEmpty()) {
                // The ID section repeats the pattern at the top of the content: an empty
                // BoxWithDivider first, then a box holding the text.
                BoxWithDivider { }
                BoxWithDivider {
                    Text(
                        modifier = Modifier.padding(vertical = RydGrid.medium),
                        text = paymentMethodId, style = RydTheme.typography.subHead
                    )
                }
            }
        }
    )
}

/**
 * Draws one selectable line: a radio button showing selected, followed by text cut to one line
 * with an ellipsis.
 */
@Composable
fun PaymentMethodRow(
    modifier: Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The click handler sits on the whole Row, so tapping either the radio button area or the text
    // calls onClick.
    Row(
        modifier = modifier
            .clickable(
                onClick = { onClick() }
            ),
        horizontalArrangement = Arrangement
            .spacedBy(space = RydGrid.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only checked is passed here, so the button just shows the state, and selection changes
        // come from the Row's clickable.
        RydRadioButtonThemed(checked = selected)
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RydTheme.typography.subHead
        )
    }
}
