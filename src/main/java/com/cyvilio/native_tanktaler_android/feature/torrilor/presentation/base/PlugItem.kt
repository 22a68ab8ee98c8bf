/*
 * Renders one plug entry with its name, its tariffs, its plug type and an optional power value.
 * The left column holds the plug name, an optional charging fee section and a parking tariff
 * label. The right cluster holds the plug type icon and label, the power value and a trailing
 * icon. PlugItem builds the row and hands the fee list to FeeSection, which formats each fee's
 * price, time period and duration. Only a selected item reacts to taps.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.formatPricePerUnit
import com.cyvilio.native_tanktaler_android.core.data.model.UnitEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.FeeEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.PlugTypeEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PlugItem(
    modifier: Modifier,
    plugTypeEntity: PlugTypeEntity,
    plugName: String,
    subtitle: String?,
    chargingFees: List<FeeEntity>,
    selected: Boolean,
    onPlugClick: () -> Unit,
) {

    // Unselected items get no click handler and are drawn at 20% opacity, while selected ones are
    // fully opaque and call onPlugClick. The caller's modifier comes first, so its sizing and
    // padding wrap the clickable area.
    val rowModifier = modifier
        .then(if (selected)
            Modifier.clickable { onPlugClick() } else Modifier)
        .alpha(if (selected) 1f else 0.2f)

    Row(modifier = rowModifier, verticalAlignment = Alignment.CenterVertically) {
        // The weight gives this text column all the width left after the right-hand cluster takes
        // its natural width, so long names wrap instead of pushing the icons off the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing)) {
            Text(
                text = plugName,
                color = RydTheme.colorTokens.text.highlightMain,
                style = RydTheme.typography.body1
            )
            // An empty fee list drops the charging section entirely, but the parking tariff title
            // below is always shown.
            if (chargingFees.isNotEmpty()) {
                FeeSection(title = stringResource(R.string.feature_charging_session_plug_item_charging_tariff_title), fees = chargingFees)
            }
            Text(
                text = stringResource(R.string.feature_charging_session_plug_item_parking_tariff_title),
                color = RydTheme.colorTokens.text.default3,
                style = RydTheme.typography.subHead
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The width is stored in pixels by onGloballyPositioned and starts at 0, which is
                // what selects the placeholder text below.
                var textWidth by remember { mutableIntStateOf(0) }
                val density = LocalDensity.current
                // The pixel width is converted to dp because widthIn takes Dp values.
                val textWidthDP = with(density) { textWidth.toDp() }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(id = plugTypeEntity.iconResId),
                        tint = RydTheme.colorTokens.icons.primary,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                    Text(
                        text = stringResource(plugTypeEntity.typeResId),
                        color = RydTheme.colorTokens.text.default,
                        style = RydTheme.typography.footNote
                    )
                }
                // For example, the placeholder measures 60 px and that width is stored. The
                // recomposition then shows the subtitle followed by "kW" with at least 60 px of
                // width. A wider value raises the stored width, and a narrower one is held at the
                // minimum and reports that same width. The width therefore never shrinks while the
                // state is remembered.
                if (subtitle != null) {
                    // A placeholder is measured first so the value keeps at least that width
                    Text(
                        text = if (textWidth == 0) "MMMMM" else "${subtitle}kW",
                        color = RydTheme.colorTokens.text.highlightMain,
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.subtitle,
                        modifier = Modifier
                            .widthIn(min = textWidthDP)
                            .onGloballyPositioned { textWidth = it.size.width }
                    )
                }
            }
            // The gap is two spacing units, and the trailing icon is sized to six.
            Spacer(modifier = Modifier.width((RydTheme.dimensions.spacing * 2)))
            Icon(
                painter = painterResource(id = R.drawable.ic_coppa_vertical_t_line),
                tint = RydTheme.colorTokens.text.highlightMain,
                contentDescription = null,
                modifier = Modifier.size((RydTheme.dimensions.spacing * 6))
            )
        }
    }
}

/**
 * Shows a headline title and then one block per fee, in list order.
 */
@Composable
fun FeeSection(title: String, fees: List<FeeEntity>) {
    Column(verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing)) {
        Text(
            text = title,
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.headline
        )
        fees.forEach { fee ->
            Column {
                Text(
                    text = when (fee.price) {
                        // Free fees show a fixed localized label instead of a price.
                        FeeEntity.FeePrice.Free -> stringResource(id = R.string.feature_charging_session_fee_section_free_fee_title)
                        is FeeEntity.FeePrice.WithPrice -> {
                            // A fee whose unit is UNKNOWN passes a null symbol to the formatter
                            // instead of that entry's symbol.
                            val unit = fee.unit.takeIf { it != UnitEntity.UNKNOWN }
                            // Here fee.price is smart-cast to WithPrice, so its priceEntity and
                            // that entity's own precision can be read.
                            fee.price.priceEntity.formatPricePerUnit(
                                unit?.symbol,
                                fee.price.priceEntity.precision,
                            )
                        }
                    },
                    color = RydTheme.colorTokens.text.default,
                    style = RydTheme.typography.footNote
                )
                // The period row is built only when at least one period exists, so a fee without
                // periods adds no empty row.
                if (fee.durationPeriod != null || fee.timePeriod != null) {
                    Row(horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing)) {
                        // The time period comes before the duration. Baseline alignment keeps both
                        // texts on one line of text even if their heights differ.
                        if (fee.timePeriod != null) {
                            Text(
                                text = formatTimePeriod(fee.timePeriod),
                                color = RydTheme.colorTokens.text.default,
                                style = RydTheme.typography.subHead,
                                modifier = Modifier.alignByBaseline()
                            )
                        }
                        if (fee.durationPeriod != null) {
                            // A null result from formatDurationPeriod shows as empty text, which
                            // still takes a slot in the spaced row.
                            Text(
                                text = formatDurationPeriod(durationPeriod = fee.durationPeriod)
                                    ?: "",
                                color = RydTheme.colorTokens.text.default,
                                style = RydTheme.typography.subHead,
                                modifier = Modifier.alignByBaseline()
                            )
                        }
                    }
                }

            }
        }
    }
}
