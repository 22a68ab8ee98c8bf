/*
 * Provides a shared frame for POI list screens: a full-size column filled with the theme
 * background, holding a top gap and a horizontally inset inner column. The caller's content goes
 * at the top-start of that inner column, after both spacers.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.base

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PoiListBaseScreen(
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = RydTheme.colors.background,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This spacer sits outside the horizontal padding and spans the full width, giving two
        // spacing units of gap above the padded area.
        Spacer(
            modifier = Modifier
                .height(height = RydTheme.dimensions.spacing * 2)
                .fillMaxWidth(),
        )

        // fillMaxHeight takes the height left after the outer spacer; the column adds no
        // scrolling, so content must handle its own if it needs it.
        Column(
            modifier = Modifier
                .fillMaxWidth(fraction = 1f)
                .fillMaxHeight()
                .padding(
                    start = RydTheme.dimensions.screenPadding,
                    end = RydTheme.dimensions.screenPadding,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Together with the outer spacer, content begins five spacing units below the top (2 +
            // 3).
            Spacer(
                modifier = Modifier
                    .height(height = RydTheme.dimensions.spacing * 3)
                    .fillMaxWidth(),
            )

            // content runs inside the inner Column's scope, so its children stack vertically and
            // align to the start.
            content()
        }
    }
}
