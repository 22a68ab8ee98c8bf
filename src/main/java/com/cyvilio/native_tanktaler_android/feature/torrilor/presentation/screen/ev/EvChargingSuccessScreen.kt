/*
 * Renders the completion screen of an EV charging payment: a scrollable body with the station
 * header, a status message and either a fee breakdown with total or a missing-session hint, plus a
 * footer with a finish button and an optional dial button. The footer writes its measured pixel
 * height into remembered state, and the body reads it back as bottom padding so the last scrolled
 * rows stay visible above the footer. One check, whether totalPrice is EvChargingAmount.Available,
 * chooses the button label, the status text and which body sections appear. The screen leaves the
 * flow only through user actions: the primary button sends FinishFlow via onPayUIEvent, and the
 * dial button starts a dialer activity.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.FeeSummary
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationHeader
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.EvChargingAmount
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.SummaryFeeItem
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.BoxWithDivider
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.UnderlinedButton

/**
 * Stateless apart from the footer height and scroll position: all content comes from the
 * parameters, and plugName is passed through unchanged to the fee summary.
 */
@Composable
fun EvChargingSuccessScreen(uiState: TorriLorUIStateEntity.EvPayComplete,
                            stationEntity: TorriLorStaticUIEntity,
                            poiLocation: PoiLocation,
                            plugName: String,
                            onPayUIEvent: (TorriLorScreensUIEvent) -> Unit) {
    // Copied into a local val so the `is EvChargingAmount.Available` check further down
    // smart-casts it, giving access to the amount fields in that branch.
    val totalPrice = uiState.totalPrice

    val context = LocalContext.current
    val density = LocalDensity.current
    // Measured footer height, used to keep the scrolled body clear of the footer.
    val footerHeightState = remember { mutableIntStateOf(0) }
    // Converts the measured pixels to dp with the current density; for example, 300 px at density
    // 2.0 gives 150.dp. Before the first layout pass the state is 0, so the first frame pads the
    // body by only 16.dp.
    val footerHeight = with(density) { footerHeightState.intValue.toDp() }
    val scrollState = rememberScrollState()
    TorriLorBaseScreen(
        location = poiLocation,
        scrollState = scrollState,
        floatingActionButton = {
            val modifier = Modifier.run {
                // The callback is remembered so the same lambda instance is reused across
                // recompositions. Because the bottom padding added below sits later in the
                // modifier chain, the reported height includes it. Each write to the state
                // recomposes the body with new padding.
                padding(horizontal = RydGrid.medium).onGloballyPositioned(
                        remember<(LayoutCoordinates) -> Unit> {
                            { footerHeightState.intValue = it.size.height }
                        }
                )
            }

            Column(
                    modifier = modifier.padding(bottom = RydGrid.large - 16.dp),
                    verticalArrangement = Arrangement.spacedBy(RydGrid.small),
                    horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The onClick lambda is rebuilt only when onPayUIEvent changes, so recompositions
                // with the same handler reuse it.
                PrimaryButton(
                        onClick = remember(onPayUIEvent) {
                            {
                                // Sent whether or not a price was available; only the label
                                // differs between the two cases.
                                onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(isSuccessfulEnd = true, markOrderAsCompleted = true))
                            }
                        },
                        text = when (totalPrice) {
                            is EvChargingAmount.Available -> stringResource(R.string.ryd_pay_stop_charging_cta_text)
                            else -> stringResource(R.string.ryd_pay_stop_charging_missing_session_cta_text)
                        },
                        modifier = Modifier.fillMaxWidth()
                )
                // The dial button exists only when an emergency number is present; the number is
                // also formatted into the button label.
                uiState.emergencyNumber?.let {
                    UnderlinedButton(
                            onClick = remember(uiState, context) {
                                {
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call, so no call permission is needed.
                                    context.startActivity(
                                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:${uiState.emergencyNumber}"))
                                    )
                                }
                            },
                            text = stringResource(R.string.ryd_pay_dial_text, it),
                            modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        },
        content = {
            val modifier = Modifier.fillMaxSize().padding(bottom = footerHeight + 16.dp).verticalScroll(scrollState).run {
                // Modifiers before verticalScroll shrink the scroll viewport itself, keeping it
                // clear of the footer. The horizontal and safe-drawing padding after it apply to
                // the scrolled content.
                padding(horizontal = RydGrid.medium).safeDrawingPadding()
            }

            Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The first section always shows the station's brand name and address info with
                // the EV product icon.
                BoxWithDivider {
                    StationHeader(
                            modifier = Modifier.padding(vertical = RydGrid.small),
                            iconRes = R.drawable.ic_product_ev,
                            stationName = stationEntity.brandName,
                            stationAddress = stationEntity.stationInfo,
                    )
                }
                // The status text follows the same Available check as the button label, so both
                // describe the same outcome.
                BoxWithDivider {
                    Text(
                            text = when (totalPrice) {
                                is EvChargingAmount.Available -> stringResource(R.string.ryd_pay_charging_success_success)
                                else -> stringResource(R.string.ryd_pay_charging_success_missing_session)
                            },
                            modifier = Modifier.padding(vertical = RydGrid.medium),
                            color = RydTheme.colorTokens.text.default,
                            style = RydTheme.typography.subtitle,
                    )
                }
                if (totalPrice is EvChargingAmount.Available) {
                    // Built once per totalPrice value. Inside remember's calculation, composable
                    // calls like stringResource are not allowed, so labels come from
                    // context.getString. A fee category is kept only when its amount is non-null
                    // and non-empty. filterNotNull drops the rest while keeping the order: charge,
                    // parking, time tariff, one-time fee. For example, if only the charging and
                    // one-time fee amounts are non-empty, the list holds two items with charge
                    // first.
                    val feeContents: List<SummaryFeeItem> = remember(totalPrice) {
                        listOf(
                                totalPrice.chargingAmounts?.takeIf { it.isNotEmpty() }?.let {
                                    SummaryFeeItem(
                                            context.getString(R.string.ryd_pay_charge),
                                            it
                                    )
                                },
                                totalPrice.parkingAmounts?.takeIf { it.isNotEmpty() }?.let {
                                    SummaryFeeItem(
                                            context.getString(R.string.ryd_pay_parking_fee),
                                            it
                                    )
                                },
                                totalPrice.timeTariffAmounts?.takeIf { it.isNotEmpty() }?.let {
                                    SummaryFeeItem(
                                            context.getString(R.string.ryd_pay_time_tariff),
                                            it
                                    )
                                },
                                totalPrice.oneTimeFeeAmounts?.takeIf { it.isNotEmpty() }?.let {
                                    SummaryFeeItem(
                                            context.getString(R.string.ryd_pay_one_time_fee),
                                            it
                                    )
                                }
                        ).filterNotNull()
                    }
                    BoxWithDivider {
                        // Shows the plug name with the filtered fee items; the list may be empty
                        // if every category was missing or empty.
                        FeeSummary(
                                modifier = Modifier.padding(vertical = RydGrid.medium),
                                plugName = plugName,
                                fees = feeContents
                        )
                    }
                    // The total row: the label takes the remaining width through weight(1f), which
                    // pushes the amount to the trailing edge.
                    BoxWithDivider {
                        Row(modifier = Modifier.padding(vertical = RydGrid.medium),
                            verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                    text = stringResource(R.string.ryd_pay_total),
                                    modifier = Modifier.weight(1f),
                                    color = RydTheme.colorTokens.text.default,
                                    style = RydTheme.typography.headline,
                            )
                            // totalPrice.amount is passed to Text as it is, so any formatting
                            // happens before it reaches this screen.
                            Text(
                                    text = totalPrice.amount,
                                    color = RydTheme.colorTokens.text.default3,
                                    style = RydTheme.typography.subHead,
                            )
                        }
                    }
                } else {
                    // Shown in place of the fee summary and total when no price is available, to
                    // go with the missing-session status text above.
                    BoxWithDivider {
                        Text(
                                text = stringResource(R.string.ryd_pay_charging_success_missing_session_hint),
                                modifier = Modifier.padding(vertical = RydGrid.medium),
                        )
                    }
                }
            }
        }
    )
}
