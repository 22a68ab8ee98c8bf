/*
 * Shows the nearby stations in a vertical lazy list with one NearbyGasItem row per station and
 * passes each row's click up to the caller. Every row also gets the user's position and the whole
 * station list.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.google.android.gms.maps.model.LatLng

@Composable
fun NearbyList(
    location: LatLng?,
    gasStations: List<NearbyPoiItem>,
    onClick: (NearbyPoiItem) -> Unit,
) {
    // Keyed on the list, so a new list instance creates a new derived state. The lambda reads a
    // plain parameter and not a state, so its value changes only when remember recreates it.
    val state = remember(gasStations) {
        derivedStateOf { gasStations }
    }

    // Side padding is the screen padding, the top is three spacing units and the bottom has none.
    // Rows are one spacing unit apart.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = RydTheme.dimensions.screenPadding,
                top = RydTheme.dimensions.spacing * 3,
                end = RydTheme.dimensions.screenPadding,
            ),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each station's id is its key (a key must fit in a Bundle), so the list must not hold a
        // station twice, because LazyColumn rejects duplicate keys.
        items(gasStations, key = { it.id }) { item ->
            NearbyGasItem(
                latLng = location,
                gasStation = item,
                allGasStations = state.value,
                onClick = { onClick(it) },
            )
        }
    }
}

/**
 * Wraps NearEmptyItem as content with a LazyItemScope receiver, so it can be given to a LazyColumn
 * item.
 */
internal val NearbyListItemContent: @Composable LazyItemScope.() -> Unit = {
    NearEmptyItem()
}
