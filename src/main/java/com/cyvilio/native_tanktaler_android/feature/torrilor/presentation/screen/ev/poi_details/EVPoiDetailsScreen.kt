/*
 * Renders the detail screen for an EV charging station inside the shared base screen. The screen
 * is a scrollable column with an operator header and distance button, optional opening hours, and
 * either the plug list or an empty placeholder. Tapping a plug sends a ChoosePlug event when the
 * station is online. When it is offline, the tap stores the plug id, which opens the sheet from
 * UnsupportedRemoteDialogAlertDialog. The floating report-problem button measures its own height
 * into headerHeight, which the scroll column uses as bottom padding. navigateToStation is shared
 * by the distance button and that sheet; it sends an analytics event through the caller's callback
 * before opening a map.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.MapNavigationLauncher
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PlugItem
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationDistanceButton
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationHeader
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationsOpeningHours
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.EvPlugEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.BoxWithDivider
import com.cyvilio.ryd.analytics.sdk.events.NavigateToStationEvent
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.compose.theme.modernColors
import com.cyvilio.ui_library.v3.compose.OutlinedButton
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheet

/**
 * Keeps three pieces of local UI state: the measured button height, whether the report-problem
 * sheet is shown, and the id of the offline plug last tapped. All user actions leave this screen
 * only as TorriLorScreensUIEvent values passed to onPayUIEvent, or through the map launcher.
 */
@Composable
fun EvPoiDetailsScreen(stationEntity: TorriLorStaticUIEntity, uiState: TorriLorUIStateEntity.EvPlugSelection, reportProblemUri: Uri?, onPayUIEvent: (TorriLorScreensUIEvent) -> Unit) {
    val scrollState: ScrollState = rememberScrollState()
    val context: Context = LocalContext.current

    // Online state picks the logo; the same icon goes to both the base screen and StationHeader,
    // so the two always agree.
    val brandIcon = when {
        uiState.isOnline -> R.drawable.logo_entegris_online
        else -> R.drawable.logo_entegris_offline
    }
    // Keyed on the plugs list, so a new list instance recomputes the flag; the derived state only
    // triggers recomposition when emptiness actually flips.
    val hasPlugs: Boolean by remember(uiState.plugs) { derivedStateOf { uiState.plugs.isNotEmpty() } }
    val density = LocalDensity.current
    // Height of the floating button column in pixels. It is zero until that column's first layout,
    // and stays zero while reportProblemUri is null because the column is then never placed. It is
    // converted to dp on each recomposition.
    var headerHeight by remember { mutableIntStateOf(0) }
    val headerHeightDp = with(density) { headerHeight.toDp() }

    var showReportProblemBottomSheet: Boolean by remember { mutableStateOf(false) }
    // Holds the id of a plug tapped while the station is offline. A non-null value alone makes the
    // unsupported-remote sheet visible, and every action of that sheet resets it.
    var reportProblemBottomSheetId: String? by remember { mutableStateOf(null) }

    // Back navigation ends the flow with FinishFlow(false). The floating slot is filled only when
    // a report Uri exists; here the Uri is only checked for null and never read.
    TorriLorBaseScreen(
        location = uiState.poiLocation,
        iconRes = brandIcon,
        scrollState = scrollState,
        onNavigationClick = { onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false)) },
        floatingActionButton = {
            if (reportProblemUri != null) {
                // Painted with the global background as a rectangle. The bottom padding is the
                // large grid step minus 16dp. onGloballyPositioned writes the measured height,
                // which recomposes the content column with matching bottom padding.
                Column(
                    verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
                    modifier = Modifier
                        .background(
                            RydTheme.colorTokens.global.background,
                            shape = RectangleShape
                        )
                        .padding(horizontal = RydTheme.dimensions.grid.medium)
                        .padding(
                            top = RydTheme.dimensions.grid.large,
                            bottom = RydTheme.dimensions.grid.large - 16.dp
                        )
                        .onGloballyPositioned { headerHeight = it.size.height }
                ) {
                    // Only sets the flag that shows the report-problem sheet; the sheet itself is
                    // composed after the base screen.
                    OutlinedButton(
                        { showReportProblemBottomSheet = true },
                        Modifier.fillMaxWidth(),
                        stringResource(id = R.string.ev_charging_station_report_problem)
                    )
                }
            }
        }
    ) {
        // Modifier order matters here. The bottom padding of headerHeightDp + 24dp sits before
        // verticalScroll, so it shrinks the scroll viewport, while the later paddings become part
        // of the scrolled content. Example: a 120px button at density 2 gives 60dp + 24dp = 84dp
        // removed from the bottom of the viewport.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.fillMaxSize()
                .padding(bottom = headerHeightDp + 24.dp)
                .verticalScroll(scrollState)
                .padding(horizontal = RydTheme.dimensions.grid.medium)
                .then(
                    when (reportProblemUri) {
                        // Without a report Uri there is no floating button, so no extra large-grid
                        // padding is added inside the scrolled content.
                        null -> Modifier
                        else -> Modifier.padding(
                            bottom = RydTheme.dimensions.grid.large
                        )
                    }
                )
                .navigationBarsPadding()
        ) {
            BoxWithDivider { // OPERATOR INFO
                Row(
                    modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.small),
                    horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    StationHeader(
                        Modifier.weight(1f),
                        brandIcon,
                        stationEntity.brandName,
                        stationEntity.stationInfo
                    )
                    // Opens a map for the station location, using the brand name as the label;
                    // navigateToStation sends the analytics event first.
                    StationDistanceButton(
                        modifier = Modifier,
                        distanceEntity = uiState.distance,
                        onClick = {
                            navigateToStation(
                                context = context,
                                name = stationEntity.brandName,
                                onEvent = onPayUIEvent,
                                location = uiState.poiLocation
                            )
                        }
                    )
                }
            }
            // The hours section is skipped entirely when workingHours is null. When the station is
            // offline the section is still shown, but with showTimes false.
            if (uiState.workingHours != null) {
                BoxWithDivider { // OPENING HOURS
                    StationsOpeningHours(
                        modifier = Modifier.padding(
                            top = RydTheme.dimensions.grid.medium,
                            bottom = RydTheme.dimensions.grid.small
                        ),
                        showTimes = uiState.isOnline,
                        data = mapOf(
                            stringResource(
                                id = R.string.ev_charging_station_working_hours_title
                            ) to uiState.workingHours
                        ),
                    )
                }
            }
            // An empty plug list shows a fixed-height empty row in place of the list.
            if (hasPlugs) {
                // PLUGS LIST
                PlugList(
                    plugs = uiState.plugs,
                    isOnline = uiState.isOnline,
                    onPlugSelected = { plug ->
                        if (uiState.isOnline) {
                            // Online: the tapped plug goes straight to the flow as ChoosePlug.
                            onPayUIEvent(TorriLorScreensUIEvent.ChoosePlug(plug.id))
                        } else {
                            // Offline: no event is sent. Storing the id opens the
                            // unsupported-remote sheet, from which this plug can still be chosen.
                            reportProblemBottomSheetId = plug.id
                        }
                    }
                )
            } else {
                PlugListPlaceholder()
            }
        }
    }

    // Composed only when a report Uri exists. showReportProblemBottomSheet controls visibility,
    // and the dismiss callback resets it.
    if (reportProblemUri != null) {
        ReportProblemBottomSheet(
            showReportProblemBottomSheet,
            uiState.plugs,
            { showReportProblemBottomSheet = false },
            onPayUIEvent
        )
    }

    // The primary action clears the stored id and starts map navigation. The secondary action
    // reads the id before clearing it; after the reset, the let block would not run and no
    // ChoosePlug would be sent.
    UnsupportedRemoteDialogAlertDialog(
        isVisible = reportProblemBottomSheetId != null,
        onDismiss = { reportProblemBottomSheetId = null },
        onPrimaryClick = {
            reportProblemBottomSheetId = null
            navigateToStation(
                context = context,
                name = stationEntity.brandName,
                onEvent = onPayUIEvent,
                location = uiState.poiLocation
            )
        },
        onSecondaryClick = {
            reportProblemBottomSheetId?.let { onPayUIEvent(TorriLorScreensUIEvent.ChoosePlug(it)) }
            reportProblemBottomSheetId = null
        }
    )
}

/**
 * A 64dp row with no content inside a divider box, keeping the section's height while there are no
 * plugs.
 */
@Composable
fun PlugListPlaceholder() {
    BoxWithDivider {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
                .height(64.dp)
        ) { }
    }
}

/**
 * Draws a leading divider box with no content, then one divider box per plug. key(plug.id) ties
 * each item's composition to its id, so reordering the list keeps remembered state with the
 * matching plug.
 */
@Composable
fun PlugList(plugs: List<EvPlugEntity>, isOnline: Boolean, onPlugSelected: (item: EvPlugEntity) -> Unit) {
    BoxWithDivider { }

    Column(
        verticalArrangement = Arrangement.Top
    ) {
        plugs.forEach { plug ->
            key(plug.id) {
                BoxWithDivider {
                    // A plug is marked selected only when the station is online and the plug is
                    // not occupied. The click handler is attached regardless, so taps on occupied
                    // plugs, or on any plug of an offline station, still reach onPlugSelected.
                    PlugItem(
                        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.small),
                        plugName = plug.plugName,
                        plugTypeEntity = plug.plugTypeEntity,
                        subtitle = plug.powerInKwh,
                        chargingFees = plug.chargingFees,
                        selected = isOnline && !plug.isOccupied,
                        onPlugClick = { onPlugSelected(plug) }
                    )
                }
            }
        }
    }
}

/**
 * Bottom sheet with one button, which normally triggers onPrimaryClick. Long presses are counted,
 * and only while the count is exactly 2 does the button show the continue text and trigger
 * onSecondaryClick. A third long press moves the count to 3, and the button returns to its primary
 * behaviour. The count is kept in remember, so it survives hiding and reshowing the sheet while
 * this composable stays in composition.
 */
@Composable
fun UnsupportedRemoteDialogAlertDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit
) {
    var longPressCount: Int by remember { mutableIntStateOf(0) }
    val offersContinue: Boolean = longPressCount == 2

    BoxWithConstraints {
        // Window insets are zeroed here; navigationBarsPadding on the inner column adds the bottom
        // inset back as padding.
        RydModalBottomSheet(
            isVisible,
            onDismiss,
            true,
            windowInsets = { WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) }
        ) {
            // maxHeight comes from the enclosing BoxWithConstraints, so content is capped at 70%
            // of it; for example, 560dp on an 800dp-high box.
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.heightIn(max = this@BoxWithConstraints.maxHeight * 0.70f)
                    .padding(horizontal = RydTheme.dimensions.grid.medium)
                    .padding(
                        top = RydTheme.dimensions.grid.extraLarge,
                        bottom = RydTheme.dimensions.grid.large
                    )
                    .navigationBarsPadding()
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small)
                ) {
                    // The icon is decorative, so contentDescription is null and accessibility
                    // services skip it.
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.empty_state_lightning_icon),
                        contentDescription = null,
                        modifier = Modifier.size(44.dp),
                        tint = modernColors.mint.colorAtLevel(3)
                    )

                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            text = stringResource(id = R.string.unsupported_remote_title),
                            style = RydTheme.typography.headline,
                            color = RydTheme.colors.textPrimary,
                            modifier = Modifier.padding(bottom = RydTheme.dimensions.grid.small)
                        )
                        Text(
                            text = stringResource(id = R.string.unsupported_remote_body),
                            style = RydTheme.typography.body1,
                            color = RydTheme.colors.textPrimary
                        )
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
                    modifier = Modifier.padding(top = RydTheme.dimensions.grid.large)
                ) {
                    // The tap action and the label both follow offersContinue, so the text always
                    // matches the action taken.
                    PrimaryButton(
                        { if (offersContinue) onSecondaryClick() else onPrimaryClick() },
                        Modifier.fillMaxWidth(),
                        if (offersContinue) {
                            stringResource(id = R.string.unsupported_remote_continue)
                        } else {
                            stringResource(id = R.string.forward_error_button_label)
                        },
                        onLongClick = { longPressCount += 1 }
                    )
                }
            }
        }
    }
}

/**
 * Reports the navigation to analytics first, then launches the map. Missing coordinates become 0.0
 * only in the analytics event; openMap receives the nullable coordinates and the address
 * unchanged.
 */
fun navigateToStation(context: Context, onEvent: (TorriLorScreensUIEvent) -> Unit, location: PoiLocation, name: String) {
    onEvent(
        TorriLorScreensUIEvent.TrackRydEvent(
            NavigateToStationEvent(location.latitude ?: 0.0, location.longitude ?: 0.0)
        )
    )
    MapNavigationLauncher.openMap(
        context,
        location.latitude,
        location.longitude,
        name,
        location.address
    )
}
