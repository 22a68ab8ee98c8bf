/*
 * Lays out a top bar as a row: a square slot for the leading action, a title centered in the
 * remaining width, and a square slot for the trailing action. Each slot keeps its size even when
 * its action or the title is null, so the title stays centered between two equal-width sides.
 * TopNavigationIcon turns an action into an icon button that calls its onClick.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun TopNavigation(modifier: Modifier = Modifier,
                  title: String?,
                  leadingAction: TopNavigationAction? = null,
                  trailingAction: TopNavigationAction? = null
) {

    Row(modifier = modifier.padding(horizontal = RydTheme.dimensions.grid.small),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // Left Icon
        Box( modifier = Modifier.size(RydTopNavigationDefaults.height)) {
            // The button fills the whole slot, so its touch area is
            // RydTopNavigationDefaults.height square.
            leadingAction?.let { action ->
                TopNavigationIcon(Modifier.align(Alignment.Center).matchParentSize(), action)
            }
        }

        // Title
        Box( modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center) {
            // The weighted box takes all the width left between the two fixed slots.
            title?.let { str ->
                Text( str,
                    color = RydTheme.colorTokens.text.default,
                    style = RydTheme.typography.subtitle)
            }
        }

        // Right Icon
        Box( modifier = Modifier.size(RydTopNavigationDefaults.height)) {
            trailingAction?.let { action ->
                TopNavigationIcon(Modifier.align(Alignment.Center).matchParentSize(), action)
            }
        }
    }
}

@Composable
private fun TopNavigationIcon(modifier: Modifier, action: TopNavigationAction) {
    IconButton( onClick = action.onClick,
        modifier = modifier) {

        // With contentDescription null the icon has no accessibility label; the two positional
        // arguments are the modifier and the tint.
        Icon( painter = painterResource(id = action.iconRes),
            contentDescription = null,
            Modifier,
            RydTheme.colorTokens.icons.primary)
    }
}
