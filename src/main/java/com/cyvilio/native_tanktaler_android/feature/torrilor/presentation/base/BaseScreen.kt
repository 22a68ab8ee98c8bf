/*
 * Lays out a shared screen shell. A scaffold column draws the caller's content edge to edge. A
 * padded column below it holds, in order, an optional stage area, optional station info and the
 * bottom content. When a stage bar config is given and the station has only prepay pumps for a
 * fuel top-up, a one-line nozzle banner replaces the step bar. NozzleWarning draws that banner as
 * a rounded surface with centred, single-line text.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * content sits outside the horizontal screen padding and bottomContent sits last inside it; a null
 * stageBarConfig, the default, leaves out the stage area.
 */
@Composable
fun BaseScreen(
    uiEntity: TorriLorStaticUIEntity,
    showStationInfo: Boolean = true,
    content: @Composable () -> Unit,
    stageBarConfig: StageBarConfig? = null,
    bottomContent: @Composable () -> Unit,
) {
    val dimens = RydTheme.dimensions

    // The scaffold padding is applied and then consumed, so inset-aware modifiers nested inside do
    // not add the same insets again.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = RydTheme.colors.background,
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .padding(contentPadding)
                .consumeWindowInsets(contentPadding),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            content()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = dimens.screenPadding, end = dimens.screenPadding),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // Nothing is drawn here without a config, so the nozzle banner also needs one,
                // although it reads only currentStep and ignores numberOfSteps.
                stageBarConfig?.let { config ->
                    if (uiEntity.hasOnlyPrepayPumps && uiEntity.topUpType == TopUpType.FUEL) {
                        val warningText: String
                        val warningTextColor: Color
                        val warningBackgroundColor: Color
                        // Steps below 6 show the nozzle-in text on the warning colour, and step 6
                        // and above show nozzle-out on primary: currentStep 5 gives nozzle-in, and
                        // 6 gives nozzle-out.
                        if (config.currentStep < 6) {
                            warningText = stringResource(id = R.string.pay_ryd_nozzle_in)
                            warningTextColor = RydTheme.colors.textPrimary
                            warningBackgroundColor = RydTheme.colors.warning
                        } else {
                            warningText = stringResource(id = R.string.pay_ryd_nozzle_out)
                            warningTextColor = RydTheme.colors.background
                            warningBackgroundColor = RydTheme.colors.primary
                        }
                        NozzleWarning(
                            modifier = Modifier.fillMaxWidth(),
                            text = warningText,
                            textColor = warningTextColor,
                            backgroundColor = warningBackgroundColor,
                        )
                    } else {
                        StageBar(
                            modifier = Modifier.padding(top = dimens.grid.small),
                            numberOfSteps = config.numberOfSteps,
                            currentStep = config.currentStep,
                        )
                    }
                }
                // Station info is skipped when brandName is empty, even when showStationInfo is
                // true.
                if (showStationInfo && uiEntity.brandName.isNotEmpty()) {
                    // WASH top-ups get the wash placeholder icon, and every other top-up type,
                    // fuel included, gets the gas-station icon.
                    val iconRes = if (uiEntity.topUpType == TopUpType.WASH) {
                        R.drawable.ic_wash_placeholder
                    } else {
                        R.drawable.ic_gas_station
                    }
                    StationInfo(
                        modifier = Modifier.padding(top = dimens.grid.small),
                        stationIndex = iconRes,
                        brandName = uiEntity.brandName,
                        stationInfo = uiEntity.stationInfo,
                    )
                }
                bottomContent()
            }
        }
    }
}

@Composable
fun NozzleWarning(
    modifier: Modifier,
    text: String,
    textColor: Color,
    backgroundColor: Color,
) {
    val dimens = RydTheme.dimensions
    // The corner radius is half a spacing unit, and the text padding is three units across and two
    // units up and down.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(dimens.spacing / 2),
        color = backgroundColor,
        contentColor = textColor,
    ) {
        // Turning off softWrap and setting maxLines to 1 keeps the banner one line tall, and
        // longer text is cut with an ellipsis.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = dimens.spacing * 3, vertical = dimens.spacing * 2),
            style = RydTheme.typography.subtitle,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}
