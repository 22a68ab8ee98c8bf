/*
 * Shows a list of station entities as a vertically scrolling lazy column and passes the tapped
 * row's entity to the click callback.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models.PoiItemEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
public fun PoiList(poiList: List<PoiItemEntity>, onPoiCLick: (PoiItemEntity) -> Unit) {
    // The content padding sits inside the scroll area, so the 40 dp bottom gap appears only after
    // the last row, and the sides get twice the theme spacing.
    LazyColumn(
        contentPadding = PaddingValues(
            start = RydTheme.dimensions.spacing * 2,
            end = RydTheme.dimensions.spacing * 2,
            bottom = 40.dp
        ),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small)
    ) {
        // Each click lambda captures its own entity, so the callback gets the tapped row's item.
        items(poiList) { entity ->
            PoiListItem(poiItemEntity = entity, onClick = { onPoiCLick(entity) })
        }
    }
}
