/*
 * Shows an EV charging session that is already running: a station header, a charging graphic, the
 * time elapsed since beginChargingTimestamp, and the product's fee summary, all in a scrolling
 * column with two pinned buttons beneath it. The stop button does not end charging. It only sets a
 * local flag that opens a confirmation sheet, and the sheet's confirm button is the one that sends
 * FinishOnGoingCharging. The other pinned button sends HideEvProgressScreen. The measured height
 * of the pinned buttons is stored in state and fed back as bottom padding for the content, so the
 * last section can scroll clear of them.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.ProgressCounter
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.FeeSummary
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationHeader
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.exts.toSummaryFeeItems
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.BoxWithDivider
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.OutlinedButton
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheet

/**
 * All data comes in as parameters, and every user action leaves through onIntent. The only state
 * this function owns is the button height and the sheet flag. Both use remember rather than
 * rememberSaveable, so they are lost when the composable leaves composition or the activity is
 * recreated.
 */
@Composable
internal fun EvChargingScreen(
    stationEntity: TorriLorStaticUIEntity,
    poiLocation: PoiLocation,
    beginChargingTimestamp: String,
    product: TorriLorUIStateEntity.OrderSummary.Product.Ev,
    onIntent: (TorriLorScreensUIEvent) -> Unit
) {
    // The same scroll state goes to TorriLorBaseScreen and to the content's verticalScroll, so
    // both work from one scroll position.
    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Measured height of the bottom buttons, used to pad the scrollable content
    val bottomButtonsBoxHeight = remember { mutableIntStateOf(0) }
    // Pixels are converted to dp with the current density, and the value is recomputed on every
    // recomposition that follows a height change. For example, 120 px at density 2.0 gives 60 dp,
    // so the content gets 76 dp of bottom padding. Before the first layout pass the height is 0,
    // so the padding is only 16 dp.
    val bottomPadding = with(density) { bottomButtonsBoxHeight.intValue.toDp() }
    // Sheet visibility starts false. Only the stop button sets it to true. Dismissing, pressing
    // back, or confirming sets it to false.
    val isAbortingBottomSheetOpen = remember { mutableStateOf(false) }

    TorriLorBaseScreen(
        location = poiLocation,
        scrollState = scrollState,
        floatingActionButton = {
            Column(
                modifier = Modifier
                    .padding(horizontal = RydTheme.dimensions.grid.medium)
                    .onGloballyPositioned {
                        // This callback sits after the horizontal padding but before the bottom
                        // padding. The reported height therefore covers both buttons, their
                        // spacing and the bottom padding. Writing the same int again does not
                        // trigger a recomposition, so repeated layout passes do not cause a loop.
                        bottomButtonsBoxHeight.intValue = it.size.height
                    }
                    .padding(bottom = RydTheme.dimensions.grid.large - 16.dp),
                verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
                horizontalAlignment = Alignment.Start
            ) {
                // Pressing this only opens the confirmation sheet. No event is sent until the user
                // confirms there.
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.torrilorChargeButtonStopLabel),
                    onClick = {
                        isAbortingBottomSheetOpen.value = true
                    }
                )
                // This sends HideEvProgressScreen and nothing else. No stop event is sent from
                // this button.
                OutlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.torrilorChargeButtonLaterStopLabel),
                    onClick = {
                        onIntent(TorriLorScreensUIEvent.HideEvProgressScreen)
                    }
                )
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = bottomPadding + 16.dp)
                    .verticalScroll(scrollState)
                    .padding(horizontal = RydTheme.dimensions.grid.medium)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BoxWithDivider {
                    // Brand name and station info come straight from stationEntity without any
                    // formatting here.
                    StationHeader(
                        modifier = Modifier
                            .padding(vertical = RydTheme.dimensions.grid.small),
                        iconRes = R.drawable.ic_torrilor_brand,
                        stationName = stationEntity.brandName,
                        stationAddress = stationEntity.stationInfo
                    )
                }
                BoxWithDivider {
                    CarChargingFrame()
                }
                BoxWithDivider {
                    Row(
                        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.medium),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets the label take all remaining row width, which pushes
                        // ProgressCounter to the row's right end.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.torrilorChargingTimeLabel),
                            color = RydTheme.colorTokens.text.default,
                            style = RydTheme.typography.headline
                        )

                        // The session start string is passed as ProgressCounter's
                        // unlockingTimestamp. Its format is not checked here.
                        ProgressCounter(unlockingTimestamp = beginChargingTimestamp)
                    }
                }
                BoxWithDivider {
                    // The four labels are passed by position in the order kWh, minute, blocking,
                    // session. That order must match the parameter order of toSummaryFeeItems, or
                    // fees will show under the wrong labels.
                    FeeSummary(
                        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.medium),
                        plugName = product.plugName,
                        fees = product.toSummaryFeeItems(
                            stringResource(R.string.ev_summary_price_kwh),
                            stringResource(R.string.ev_summary_price_minute),
                            stringResource(R.string.ev_summary_price_blocking),
                            stringResource(R.string.ev_summary_price_session),
                        )
                    )
                }
            }
        }
    )

    // The sheet is declared outside TorriLorBaseScreen and driven only by isAbortingBottomSheetOpen.
    RydModalBottomSheet(
        isVisible = isAbortingBottomSheetOpen.value,
        onDismissRequest = { isAbortingBottomSheetOpen.value = false },
        skipPartiallyExpanded = true,
        windowInsets = { WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) },
    ) {
        // The sheet is given zero window insets, so navigationBarsPadding here is what keeps the
        // buttons above the navigation bar.
        Column(
            modifier = Modifier
                .padding(horizontal = RydTheme.dimensions.grid.medium)
                .padding(
                    top = RydTheme.dimensions.grid.extraExtraLarge,
                    bottom = RydTheme.dimensions.grid.large,
                )
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The headline and body text come from fixed string resources. Nothing about the
            // current session is shown in the sheet.
            Text(
                modifier = Modifier.padding(
                    bottom = RydTheme.dimensions.grid.small,
                ),
                text = stringResource(R.string.torrilorChargeAbortBottomSheetLabel),
                color = RydTheme.colorTokens.text.default,
                style = RydTheme.typography.headline
            )
            Text(
                text = stringResource(R.string.torrilorChargeAbortBackBottomSheetLabel),
                color = RydTheme.colorTokens.text.default,
                style = RydTheme.typography.body1
            )
            Row(
                modifier = Modifier.padding(top = RydTheme.dimensions.grid.large),
                horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
                verticalAlignment = Alignment.Top
            ) {
                // This only closes the sheet. Charging continues and no event is sent.
                OutlinedButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.torrilorChargeAbortBackButtonLabel),
                    onClick = {
                        isAbortingBottomSheetOpen.value = false
                    }
                )
                // The finish event is sent first and the sheet is closed second, both within the
                // same click. The sheet closes whatever the handler then does with the event.
                PrimaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.torrilorChargeAbortButtonLabel),
                    onClick = {
                        onIntent(TorriLorScreensUIEvent.FinishOnGoingCharging)
                        isAbortingBottomSheetOpen.value = false
                    }
                )
            }
        }
    }
}
