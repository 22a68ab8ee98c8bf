/*
 * Shows the fuel receipt inside BaseScreen and turns each optional or listed amount of the
 * PayComplete state into one label-value row, from top to bottom: a heading, the fuelled amount,
 * one row per voucher and per loyalty program, a divider, then the total. A missing amount drops
 * its row instead of showing zero, and an empty list adds no rows. The only action, the confirm
 * button, hands a FinishFlow event to onPayUiEvent, so leaving the screen is up to the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TableTextRow
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The receipt after a fuel payment: the fuelled amount, each voucher and loyalty line, and the
 * total charged. Ending it finishes the flow successfully.
 */
@Composable
internal fun TopUpCompleteScreen(
    uiEntity: TorriLorUIStateEntity.PayComplete,
    staticUIEntity: TorriLorStaticUIEntity,
    onPayUiEvent: (TorriLorScreensUIEvent) -> Unit,
) {
    BaseScreen(
        uiEntity = staticUIEntity,
        content = topUpCompleteScreenLambda,
    ) {
        val dimensions = RydTheme.dimensions
        // Scrolls, so a long voucher or loyalty list still reaches the button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(RydTheme.colors.background)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.torrilor_payment_completed),
                modifier = Modifier.fillMaxWidth().padding(vertical = dimensions.spacing * 4),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.body1,
            )
            // Null means no fuel amount is known, so the row is left out; 2 is the same argument
            // every price row here passes to formatPriceRoundedUp.
            uiEntity.tankAmount?.let {
                TableTextRow(labelText = stringResource(id = R.string.torrilor_fuel_amount), valueText = formatPriceRoundedUp(it, 2))
            }
            // Each voucher gets its own row with a minus put in front of the formatted discount,
            // so a discount of 5 reads as a deduction: the minus followed by what
            // formatPriceRoundedUp(5, 2) returns.
            uiEntity.vouchers.forEach { voucher ->
                TableTextRow(labelText = voucher.name, valueText = "-" + formatPriceRoundedUp(voucher.discount, 2))
            }
            // Loyalty amounts go in as they are, without passing through the price formatter.
            uiEntity.loyalties.forEach { loyalty ->
                TableTextRow(labelText = loyalty.programName, valueText = loyalty.amount)
            }
            Spacer(modifier = Modifier.height(1.dp).fillMaxWidth().background(RydTheme.colors.divider))
            // The total row appears only when totalPrice is set; the divider above it is drawn
            // either way.
            uiEntity.totalPrice?.let {
                TableTextRow(
                    labelText = stringResource(id = R.string.torrilor_total),
                    valueText = formatPriceRoundedUp(it, 2),
                    modifier = Modifier.padding(vertical = dimensions.spacing),
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { onPayUiEvent(TorriLorScreensUIEvent.FinishFlow(true)) },
                text = stringResource(id = R.string.general_confirm),
            )
        }
    }
}
