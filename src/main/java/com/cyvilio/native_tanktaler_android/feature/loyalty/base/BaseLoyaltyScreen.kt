/*
 * Lays out a full-screen loyalty page on the theme background, with a nav bar, a fixed gap and
 * then a padded column holding optional top content, a second gap and the main content. Spacing
 * and padding come from the theme dimensions, so screens built on it share the same vertical
 * rhythm.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun BaseLoyaltyScreen(
    title: String,
    withNavBar: Boolean = false,
    topContent: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = RydTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A nav bar is drawn either way, but the title is only shown when withNavBar is true, so a
        // title passed without it is ignored.
        if (withNavBar) {
            RydNavBar(title = title)
        } else {
            RydNavBar()
        }
        // This gap is two medium grid units tall.
        Spacer(
            modifier = Modifier
                .height(RydTheme.dimensions.grid.medium * 2)
                .fillMaxWidth()
        )
        // Child of the first column, so it starts below the nav bar and its gap and takes the
        // height they leave.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    start = RydTheme.dimensions.screenPadding,
                    end = RydTheme.dimensions.screenPadding
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When topContent is null nothing is drawn here, yet the spacer below still renders,
            // so content always starts three medium grid units below the top of this column.
            topContent?.invoke()
            Spacer(
                modifier = Modifier
                    .height(RydTheme.dimensions.grid.medium * 3)
                    .fillMaxWidth()
            )
            content()
        }
    }
}
