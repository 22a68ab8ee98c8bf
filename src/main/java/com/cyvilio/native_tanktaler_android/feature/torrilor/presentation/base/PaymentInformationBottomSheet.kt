/*
 * Renders the body of a payment sheet that either lists payment methods or shows a loading
 * spinner, picked by the runtime type of the passed state. Both branches start with the same title
 * text. In the available branch, PaymentMethodSelectionItem draws each entry inside a lazy list.
 * The list's scroll position lives in the caller's LazyListState, so it survives recomposition and
 * the caller can drive it. A selection reaches onSwitchMethod only when there is more than one
 * method to switch between.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import android.view.ContextThemeWrapper
import android.widget.ProgressBar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toOverlayStyleRes
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PaymentInformationBottomSheet(
    onSwitchMethod: (PaymentMethodEntity) -> Unit,
    isPayPalReset: () -> Boolean,
    paymentMethodState: PayFlowPaymentMethodsState,
    paymentMethodsListState: LazyListState,
) {
    // Every padding and gap below is a multiple of this theme spacing unit. The bottom inset is
    // three units rather than two, and navigationBarsPadding adds the system navigation bar height
    // below that.
    val spacing = RydTheme.dimensions.spacing

    Column(
        modifier = Modifier
            .padding(
                start = spacing * 2,
                top = spacing * 2,
                end = spacing * 2,
                bottom = spacing * 3,
            )
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (paymentMethodState) {
            is PayFlowPaymentMethodsState.Available -> {
                // Keyed on the list instance: a new list from the state recreates the derived
                // value, while recompositions with the same list reuse it.
                val paymentMethods by remember(paymentMethodState.paymentMethods) {
                    derivedStateOf { paymentMethodState.paymentMethods }
                }

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = spacing * 4),
                    text = stringResource(R.string.torrilor_pay_amount_txt),
                    style = RydTheme.typography.subtitle,
                    textAlign = TextAlign.Start,
                    color = RydTheme.colors.textPrimary,
                )

                // Weight without fill caps the list at the Column's remaining height but lets it
                // shrink to its content, so a long list scrolls inside the sheet instead of
                // overflowing it.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false),
                    state = paymentMethodsListState,
                    contentPadding = PaddingValues(bottom = spacing),
                    verticalArrangement = Arrangement.spacedBy(spacing),
                ) {
                    items(paymentMethods) { entity ->
                        val isSelected =
                            entity.providerMethod == ProviderMethod.PAYPAL && isPayPalReset()

                        // Selection is wired up only when there is an alternative. With two
                        // methods, tapping either one calls onSwitchMethod. With a single method
                        // the item gets no onSelect at all.
                        if (paymentMethodState.paymentMethods.size > 1) {
                            PaymentMethodSelectionItem(
                                entity = entity,
                                onSelect = { method -> onSwitchMethod(method ?: return@PaymentMethodSelectionItem) },
                            )
                        } else {
                            PaymentMethodSelectionItem(
                                entity = entity,
                            )
                        }
                    }
                }
            }

            else -> {
                // Any state other than Available lands here, showing the same title as the list
                // branch followed by a spinner.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = spacing * 4),
                    text = stringResource(R.string.torrilor_pay_amount_txt),
                    style = RydTheme.typography.subtitle,
                    textAlign = TextAlign.Start,
                    color = RydTheme.colors.textPrimary,
                )

                // The overlay style is resolved during composition, but the ProgressBar factory
                // runs only when the view is first created, so the themed context stays fixed for
                // the lifetime of that view.
                val overlayStyleRes = RydTheme.themeOverlay.toOverlayStyleRes()

                // Loading indicator styled with the current theme overlay
                AndroidView(
                    factory = { context -> ProgressBar(ContextThemeWrapper(context, overlayStyleRes)) },
                    modifier = Modifier
                        .size(spacing * 4)
                        .alpha(1F),
                )
            }
        }
    }
}
