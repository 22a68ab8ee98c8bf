/*
 * Lays out a full-screen profile page with a navigation bar on top and the caller's content in a
 * column below it. The outer column paints the theme background across the whole screen. Only the
 * inner column gets the horizontal screen padding, so the bar stays edge to edge while the content
 * is inset. Button icons and click handlers pass straight through to the bar.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun BaseProfileScreen(
    title: String?,
    onButtonRightClickCallback: (() -> Unit)? = null,
    onButtonLeftClickCallback: (() -> Unit)? = null,
    @DrawableRes leftButtonDrawableId: Int? = null,
    @DrawableRes rightButtonDrawableId: Int? = null,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RydTheme.colors.background, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title becomes an empty string. The left icon and handler go to the bar's main
        // button, and the right ones go to its action.
        RydNavBar(
            title = title.orEmpty(),
            iconRes = leftButtonDrawableId,
            onClick = onButtonLeftClickCallback,
            actionIcon = rightButtonDrawableId,
            onAction = onButtonRightClickCallback,
        )
        // Fills the width and the height left below the bar. Padding is applied only at start and
        // end, so the content begins directly under the bar.
        Column(
            Modifier
                .fillMaxWidth(1F)
                .fillMaxHeight(1F)
                .padding(
                    start = RydTheme.dimensions.screenPadding,
                    end = RydTheme.dimensions.screenPadding
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Content is stacked from the top-start corner of the padded area.
            content()
        }
    }
}
