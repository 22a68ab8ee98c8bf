package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Composable function representing the base authentication screen.
 *
 * @param title The title of the screen.
 * @param showNavBarButtons Flag indicating whether the navigation bar buttons should be shown.
 * @param hideNavBar Flag indicating whether the navigation bar should be hidden.
 * @param onBackClick Callback when the back button is clicked.
 * @param onActionClick Callback when the close button is clicked.
 * @param topContent Composable function to be displayed above the content.
 * @param content Composable function representing the content of the screen.
 */
@Composable
fun BaseAuthScreen(
    title: String? = null,
    showNavBarButtons: Boolean = false,
    hideNavBar: Boolean = false,
    onBackClick: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,  // close button
    topContent: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RydTheme.colors.background, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // hideNavBar wins over showNavBarButtons. When the bar is hidden, the spacer below it is
        // skipped too.
        if (!hideNavBar) {
            if (showNavBarButtons) {
                // The icons follow the callbacks given: both give a back arrow and a close icon,
                // and only one gives just that icon.
                if (onBackClick != null && onActionClick != null) {
                    RydNavBar(
                        title = title ?: "",
                        iconRes = R.drawable.left_arrow_ic,
                        onClick = onBackClick,
                        actionIcon = R.drawable.close_red_circle_green_cross_ic,
                        onAction = onActionClick
                    )
                } else if (onBackClick != null) {
                    RydNavBar(
                        title = title ?: "",
                        iconRes = R.drawable.left_arrow_ic,
                        onClick = onBackClick
                    )
                } else if (onActionClick != null) {
                    // If showNavBarButtons is true but both callbacks are null, no bar is drawn,
                    // yet the spacer below is still added.
                    RydNavBar(
                        title = title ?: "",
                        actionIcon = R.drawable.close_red_circle_green_cross_ic,
                        onAction = onActionClick
                    )
                }
            } else {
                // Without nav bar buttons, only a title bar is shown, and any callbacks passed in
                // are ignored.
                RydNavBar(
                    title = title ?: "")
            }

            Spacer(modifier = Modifier
                .height(RydTheme.dimensions.spacing * 2)
                .fillMaxWidth())
        }

        // The horizontal theme padding applies to both topContent and content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = RydTheme.dimensions.screenPadding,
                    end = RydTheme.dimensions.screenPadding
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            topContent?.invoke()

            // This gap of twice the theme spacing is always added, even when topContent is null.
            Spacer(modifier = Modifier
                .height(RydTheme.dimensions.spacing * 2)
                .fillMaxWidth())

            content.invoke()
        }
    }
}
