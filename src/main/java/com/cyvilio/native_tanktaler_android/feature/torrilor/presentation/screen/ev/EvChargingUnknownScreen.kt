/*
 * Shows the electric-vehicle charging screen used when the charging state is an error, built from
 * the error's title and message and the station's static details. The state lives in two local
 * values. One is the measured height of the floating buttons, which sets the bottom padding of the
 * scrolling content. The other is a flag that controls the bottom sheet. The activate button only
 * opens the sheet. The cancel button and the sheet's confirm button both send FinishFlow(false)
 * through onPayUIEvent, and the optional maps button opens external navigation to the station.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import com.cyvilio.native_tanktaler_android.core.common.util.functions.MapNavigationLauncher
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationHeader
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.BoxWithDivider
import com.cyvilio.native_tanktaler_android.main.presentation.text.resolveUiText
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.OutlinedButton
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheet
import com.cyvilio.ui_library.v3.compose.UnderlinedButton

/**
 * Draws the base screen and the modal sheet next to each other, so the sheet is outside the base
 * screen's layout and appears over it. All user actions go out through onPayUIEvent, except the
 * sheet's own visibility and the maps launch.
 */
@Composable
internal fun EvChargingUnknownScreen(
    uiEntity: TorriLorUIStateEntity.Error,
    stationEntity: TorriLorStaticUIEntity,
    poiLocation: PoiLocation,
    address: String?,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit
) {
    // The scroll state is remembered so the scroll position survives recompositions caused by the
    // measured height or by opening the sheet.
    val verticalScrollState = rememberScrollState()

    // Measured height of the bottom buttons, used to keep the scrollable content clear of them
    var containerHeight by remember { mutableIntStateOf(0) }
    // The measured height is in pixels and must be turned into dp to be used as padding. On the
    // first composition it is 0, so the content gets only 16dp of bottom padding until the buttons
    // have been measured and trigger a recomposition.
    val localDensity = LocalDensity.current
    val bottomPaddingState = with(localDensity) { containerHeight.toDp() }

    // The sheet's visibility flag is shared by the activate button, the sheet's dismiss callback
    // and both sheet buttons.
    val sheetVisibility = remember { mutableStateOf(false) }

    TorriLorBaseScreen(
        location = poiLocation,
        floatingActionButton = {
            Column(modifier = Modifier
                .padding(horizontal = RydTheme.dimensions.grid.medium)
                .onGloballyPositioned { containerHeight = it.size.height }
                .padding(bottom = RydTheme.dimensions.grid.large - 16.dp),
                verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
                horizontalAlignment = Alignment.Start
            ) {
                // Activating does not send an event here; it only opens the confirmation sheet.
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.torrilor_charginginfo_unknown_btn_activate),
                    onClick = { sheetVisibility.value = true }
                )

                // Cancelling ends the flow directly with the same FinishFlow(false) event that the
                // sheet's confirm button sends.
                OutlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.torrilor_charginginfo_unknown_btn_cancel),
                    onClick = {
                        onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false))
                    }
                )
            }
        },
        content = {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(bottom = bottomPaddingState + 16.dp)
                .verticalScroll(verticalScrollState)
                .padding(horizontal = RydTheme.dimensions.grid.medium)
                .safeDrawingPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each section is wrapped in BoxWithDivider, giving a stacked list of station
                // header, error title and error message.
                BoxWithDivider {
                    StationHeader(
                        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.small),
                        iconRes = R.drawable.ic_logo_ely_placeholder,
                        stationName = stationEntity.brandName,
                        stationAddress = stationEntity.stationInfo,
                    )
                }
                BoxWithDivider {
                    // The title and message come from the error entity and are resolved with
                    // resolveUiText, so what is shown depends on the error that was passed in.
                    Text(
                        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.medium),
                        text = resolveUiText(uiEntity.error.title),
                        style = RydTheme.typography.subtitle,
                        color = RydTheme.colorTokens.text.default,
                    )
                }
                BoxWithDivider {
                    Text(
                        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.medium),
                        text = resolveUiText(uiEntity.error.message),
                        color = RydTheme.colorTokens.text.default,
                        style = RydTheme.typography.body1,
                    )
                }
            }
        }
    )

    // The sheet's own window insets are set to zero, and the column inside uses safeDrawingPadding
    // to handle system bars instead. Dismissing the sheet only clears the flag; it sends no event.
    RydModalBottomSheet(
        isVisible = sheetVisibility.value,
        onDismissRequest = { sheetVisibility.value = false },
        windowInsets = { WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) },
        sheetContent = {
            Column(modifier = Modifier
                .padding(horizontal = RydTheme.dimensions.grid.medium)
                .padding(top = RydTheme.dimensions.grid.extraLarge, bottom = RydTheme.dimensions.grid.large)
                .safeDrawingPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(bottom = RydTheme.dimensions.grid.small),
                    text = stringResource(id = R.string.torrilor_charginginfo_unknown_sheet_headline),
                    style = RydTheme.typography.headline,
                    color = RydTheme.colorTokens.text.default,
                )
                Text(
                    text = stringResource(id = R.string.torrilor_charginginfo_unknown_sheet_content),
                    style = RydTheme.typography.body1,
                    color = RydTheme.colorTokens.text.default,
                )

                Column(modifier = Modifier.padding(top = RydTheme.dimensions.grid.large),
                    verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The context is read here in composable scope because the onClick lambdas
                    // below are not composable and cannot read LocalContext themselves.
                    val localContext = LocalContext.current
                    // The sheet is closed before the flow-finish event is sent.
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(id = R.string.torrilor_charginginfo_unknown_sheet_btn_confirm),
                        onClick = {
                            sheetVisibility.value = false
                            onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false))
                        },
                    )

                    // The maps button appears only when address is non-null. The address is used
                    // both as the format argument for the label and as the last argument to
                    // openMap, along with the POI coordinates and brand name, and the sheet closes
                    // after the launch.
                    address?.let {
                        UnderlinedButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(id = R.string.torrilor_charginginfo_unknown_sheet_btn_maps, it),
                            onClick = {
                                MapNavigationLauncher.openMap(localContext, poiLocation.latitude, poiLocation.longitude, stationEntity.brandName, it)
                                sheetVisibility.value = false
                            }
                        )
                    }
                }
            }
        },
    )
}
