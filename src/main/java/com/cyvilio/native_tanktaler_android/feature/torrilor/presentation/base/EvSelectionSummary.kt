/*
 * Shows a fee summary: a heading row with the plug name at its end, then one row per summary item
 * with the item's title on the left and its fees stacked on the right. FeeSummary only lays out
 * and loops; FeeItemRow turns each fee into a price line and an optional caption line of time and
 * duration periods. The period text comes from the formatting functions in Fee.kt.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.formatPricePerUnit
import com.cyvilio.native_tanktaler_android.core.data.model.UnitEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.FeeEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.SummaryFeeItem
import com.cyvilio.ui_library.compose.theme.RydTheme

@Suppress("LongMethod")
@Composable
fun FeeSummary(
    modifier: Modifier = Modifier,
    plugName: String,
    fees: List<SummaryFeeItem>,
) {
    // Small grid spacing separates the heading row from each fee row and the fee rows from each
    // other.
    Column(verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small), modifier = modifier) {
        Row {
            // The heading's weight of 1f takes all free width, which pushes the plug name to the
            // row's end edge.
            Text(
                text = stringResource(id = R.string.ev_selection_fee_summary_heading),
                modifier = Modifier
                    .weight(1f)
                    .alignByBaseline(),
                color = RydTheme.colorTokens.text.default,
                style = RydTheme.typography.subtitle,
            )

            Text(
                text = plugName,
                color = RydTheme.colorTokens.text.default3,
                style = RydTheme.typography.subtitle,
            )
        }

        // Items render in list order; an empty list leaves only the heading row.
        fees.forEach { item ->
            FeeItemRow(modifier = Modifier, title = item.title, fees = item.fees)
        }
    }
}

@SuppressLint("ModifierParameter")
@Composable
fun FeeItemRow(
    modifier: Modifier = Modifier,
    title: String,
    fees: List<FeeEntity>,
    // Not used for formatting; each fee's own unit symbol is shown.
    unitSymbol: String? = null,
) {
    Row(modifier = modifier) {
        // The weighted title fills the free width, so the fee column always sits against the end
        // edge.
        Text(
            text = title,
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.subtitle,
            modifier = Modifier
                .weight(1f)
                .alignByBaseline(),
        )

        Column(horizontalAlignment = Alignment.End) {
            // Each fee becomes its own end-aligned block; an empty fee list leaves the column
            // empty beside the title.
            for (feeEntity in fees) {
                Column(horizontalAlignment = Alignment.End) {
                    // A Free price shows the localized free text. A priced fee is formatted with
                    // its own precision, and an UNKNOWN unit passes a null symbol instead of the
                    // unit's symbol.
                    val formatted = when (feeEntity.price) {
                        FeeEntity.FeePrice.Free -> stringResource(id = R.string.ev_selection_fee_pricing_free_of_cost)
                        is FeeEntity.FeePrice.WithPrice -> feeEntity.price.priceEntity.formatPricePerUnit(
                            feeEntity.unit.takeIf { it != UnitEntity.UNKNOWN }?.symbol,
                            feeEntity.price.priceEntity.precision,
                        )
                    }
                    Text(
                        text = formatted,
                        color = RydTheme.colorTokens.text.default,
                        style = RydTheme.typography.body1,
                    )

                    // The caption row appears only when at least one period is set, with the time
                    // period placed before the duration.
                    if (feeEntity.durationPeriod != null || feeEntity.timePeriod != null) {
                        Row(horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium)) {
                            feeEntity.timePeriod?.let {
                                Text(modifier = Modifier.alignByBaseline(), text = formatTimePeriod(it), color = RydTheme.colorTokens.text.default, style = RydTheme.typography.caption2)
                            }
                            feeEntity.durationPeriod?.let {
                                // formatDurationPeriod gives null when neither bound is set, which
                                // is shown as empty text.
                                Text(modifier = Modifier.alignByBaseline(), text = formatDurationPeriod(durationPeriod = it) ?: "", color = RydTheme.colorTokens.text.default, style = RydTheme.typography.caption2)
                            }
                        }
                    }
                }
            }
        }
    }
}
