/*
 * Builds the map's floating controls in two independent composables that share no state.
 * BottomFabs stacks the nearby-station button above a locate-me button whose tint reflects device
 * location availability, and adds a warning strip when location is not available. mapBottomPanel
 * places a POI list button and a filter button in a row, then shows at most one status view below
 * them, picked by a fixed order of flag checks.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationAvailabilityState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.LastOnGoingEVOrderBannerState
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun BottomFabs(
    isNearbyEnabled: Boolean,
    deviceLocationState: DeviceLocationAvailabilityState,
    onLocateMeClick: () -> Unit,
    onNearbyFabClick: () -> Unit
) {
    val availableColor = RydTheme.colors.primary
    val unavailableColor = RydTheme.colors.textDisabled
    // The tint starts as the disabled color, so the first frame shows it even when location is
    // already Available; the effect below corrects it after composition.
    val colorState = remember { mutableStateOf(unavailableColor) }
    val showWarning = remember { mutableStateOf(false) }

    // Runs again only when deviceLocationState changes, and every state other than Available is
    // treated as unavailable: the tint turns disabled and the warning is shown.
    LaunchedEffect(deviceLocationState) {
        if (deviceLocationState == DeviceLocationAvailabilityState.Available) {
            colorState.value = availableColor
            showWarning.value = false
        } else {
            colorState.value = unavailableColor
            showWarning.value = true
        }
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        NearbyGasStationFab(isEnabled = isNearbyEnabled, onNearbyFabClick = onNearbyFabClick)
        // This Box takes the full remaining size so that CenterEnd can pin the locate-me button to
        // the right edge.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            LocateMeFab(
                modifier = Modifier.align(Alignment.CenterEnd),
                tint = colorState.value,
                onLocateMeClick = onLocateMeClick)
        }

        // The warning strip is composed only while the effect above has marked location as
        // unavailable.
        if (showWarning.value) {
            Box(
                modifier = Modifier
                    .background(
                        Color(0xFFFF1766),
                        shape = RectangleShape
                    )
                    .fillMaxSize()
            ) {
                Text(
                    text = stringResource(R.string.enable_location_warning),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    style = RydTheme.typography.body1
                )
            }
        }
    }
}

/**
 * The status area is chosen in this order: isExpanded shows a loading indicator, then isLoading
 * shows a retry view, then isEnabled shows a no-stations message, then a non-null state shows the
 * ongoing order banner. For example, with isExpanded false and both isLoading and isEnabled true,
 * only the retry view appears, and when every flag is false and state is null nothing appears
 * below the row.
 */
@Composable
fun mapBottomPanel(
    modifier: Modifier,
    isExpanded: Boolean,
    isVisible: Boolean,
    isLoading: Boolean,
    isEnabled: Boolean,
    state: LastOnGoingEVOrderBannerState?,
    onShowPoiList: () -> Unit,
    onShowFilter: () -> Unit,
    onRetryLoadingPois: () -> Unit,
    onOnGoingEvOrderBannerClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = RydTheme.dimensions.spacing * 2f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(top = RydTheme.dimensions.spacing * 2f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            poiListFab(onPoiListClick = onShowPoiList)
            // The weighted Spacer takes up the free width, which pushes the filter button to the
            // far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // isVisible is passed on as the filter button's isFiltered flag.
            FilterFab(onFilterClick = onShowFilter, isFiltered = isVisible)
        }
        if (isExpanded) {
            Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                LoadingIndicator()
            }
        } else if (isLoading) {
            RetryLoadingPois(onRetryLoadingPois = onRetryLoadingPois)
        } else if (isEnabled) {
            NoStationsFound()
        } else if (state != null) {
            // Adds three spacing units above the banner, separating it from the button row.
            Box(modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 3f)) {
                OnGoingOrderBanner(
                    status = state.status,
                    onClick = onOnGoingEvOrderBannerClick
                )
            }
        }
    }
}
