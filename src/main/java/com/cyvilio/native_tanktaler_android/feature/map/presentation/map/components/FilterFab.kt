/*
 * Shows a white floating action button holding a filter icon tinted with the theme's primary
 * color. PoiListBackdrop sits in its top-end corner and receives isFiltered, and a click is passed
 * on to onFilterClick.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListBackdrop
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun FilterFab(
    onFilterClick: () -> Unit,
    isFiltered : Boolean
) {
    FloatingActionButton(
        onClick = { onFilterClick() },
        backgroundColor = Color.White
    ) {
        // The Box stacks its children, so the backdrop is drawn over the icon and aligned to the
        // icon's top-end corner.
        Box {
            Image(
                painter = painterResource(R.drawable.mealt_filter_icon),
                contentDescription = "",
                colorFilter = ColorFilter.tint(RydTheme.colors.primary)
            )
            PoiListBackdrop(Modifier.align(Alignment.TopEnd), isFiltered)
        }
    }
}
