package com.cyvilio.ui_library.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.util.createRippleConfiguration

internal val NavBarHeight = 44.dp
internal val NavBarVerticalPadding = 2.dp
/**
 * Items are squares as tall as the bar, so a bar with all slots filled is four 44dp squares plus
 * the title.
 */
internal val NavBarItemSize = NavBarHeight
/**
 * On a 44dp item, 14dp on each side leaves a 16dp icon (44 - 2 × 14).
 */
internal val IconPadding = 14.dp
internal val IndicatorHeight = 6.dp
internal val IndicatorHorizontalPadding = IconPadding
/**
 * Equal to the icon inset so the selection dot lines up with the icon's top-left corner.
 */
internal val IndicatorTopPadding = IndicatorHorizontalPadding

@Composable
private fun NavBarItem(
    @DrawableRes resourceId: Int,
    onClick: () -> Unit,
    isSelected: Boolean,
) {
    // The click target and ripple cover the whole 44dp square, not just the smaller icon.
    Box(
        modifier = Modifier
            .clickable(role = Role.Button, onClick = onClick)
            .size(NavBarItemSize),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(id = resourceId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .padding(IconPadding),
            tint = RydTheme.colors.iconTint,
        )
        if (isSelected) {
            // The dot's padding of 14dp on top and start equals the icon inset, so the 6dp dot
            // sits at the icon's top-left corner. Clip comes before background so the rectangle
            // fill is cut to a circle.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(
                        top = IndicatorTopPadding,
                        start = IndicatorHorizontalPadding,
                    )
                    .size(IndicatorHeight)
                    .clip(CircleShape)
                    .background(RydTheme.colors.accent, RectangleShape),
            )
        }
    }
}

/**
 * This method creates a nav bar which contains up to three optional icon buttons: [iconRes], [centerIconRes]
 * and [actionIcon]. Additionally, a [title] - which is positioned in the middle of the NavBar.
 *
 * [title]                      - this String is used as the title of the depicted view - OPTIONAL
 *
 * [visible]                    - if true, the background is transparent - if false, the theme background is rendered - OPTIONAL
 *
 * [iconRes]                    - this is used as the icon for the button in the start position (left) of the NavBar - if null, an empty space is shown - OPTIONAL
 *
 * [onClick]                    - this function is called when the user clicks on the button identified by [iconRes] - if null, a click does nothing
 *
 * [selected]                   - this Boolean indicates whether the icon [iconRes] is selected - OPTIONAL
 *
 * [centerIconRes]              - this is used as the icon for a button after the title - OPTIONAL
 *
 * [onCenterAction]             - this function is called when the user clicks on the button identified by [centerIconRes] - if null, a click does nothing
 *
 * [centerSelected]             - this Boolean indicates whether the center icon is selected - OPTIONAL
 *
 * [actionIcon]                 - this is used as the icon for the button in the end position (right) of the NavBar - if null, an empty space is shown - OPTIONAL
 *
 * [onAction]                   - this function is called when the user clicks on the button identified by [actionIcon] - if null, a click does nothing
 *
 * [actionIconIsSelected]       - this Boolean indicates whether the action icon is selected - OPTIONAL
 *
 * [textStyle]                  - this TextStyle is used for the [title] - if null, the theme body style is used - OPTIONAL
 *
 * [spaceBetweenIcons]          - this Dp is used as the horizontal padding of the NavBar - OPTIONAL
 *
 */
@Suppress("LongParameterList")
@Composable
fun RydNavBar(
    title: String = "",
    visible: Boolean = false,
    @DrawableRes iconRes: Int? = null,
    onClick: (() -> Unit)? = null,
    selected: Boolean = false,
    @DrawableRes centerIconRes: Int? = null,
    onCenterAction: (() -> Unit)? = null,
    centerSelected: Boolean = false,
    @DrawableRes actionIcon: Int? = null,
    onAction: (() -> Unit)? = null,
    actionIconIsSelected: Boolean = false,
    textStyle: TextStyle? = null,
    spaceBetweenIcons: Dp = NavBarVerticalPadding
) {

    // When visible is true, the bar is transparent. When it is false, the theme background is
    // drawn.
    val backgroundColor = if (visible) Color.Transparent else RydTheme.colors.background

    // The ripple takes the same color as the icon tint, for every item in the bar.
    CompositionLocalProvider(LocalRippleConfiguration provides createRippleConfiguration(RydTheme.colors.iconTint)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(NavBarHeight)
                .background(backgroundColor, RectangleShape)
                .padding(horizontal = spaceBetweenIcons)
        ) {
            if (iconRes != null) {
                NavBarItem(
                    resourceId = iconRes,
                    onClick = onClick ?: {},
                    isSelected = selected
                )
            } else {
                // The start slot always takes 44dp, whether or not it holds an icon, so the
                // title's centering does not depend on which icons are set.
                Spacer(Modifier.size(NavBarItemSize))
            }

            // Balances the center icon after the title so the title stays centered
            if (centerIconRes != null) {
                Spacer(Modifier.size(NavBarItemSize))
            }

            // Weight 1 gives the title all the width left after the fixed slots. Filling the
            // height and then wrapping it centers the text vertically. Text beyond two lines is
            // cut with an ellipsis.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .wrapContentHeight(Alignment.CenterVertically),
                text = title,
                color = RydTheme.colors.iconTint,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = textStyle ?: RydTheme.typography.body1
            )

            if (centerIconRes != null) {
                NavBarItem(
                    resourceId = centerIconRes,
                    onClick = onCenterAction ?: {},
                    isSelected = centerSelected
                )
            }

            if (actionIcon != null) {
                NavBarItem(
                    resourceId = actionIcon,
                    onClick = onAction ?: {},
                    isSelected = actionIconIsSelected
                )
            } else {
                // Mirrors the start slot so the title stays centered when there is no action icon.
                // With a center icon, each side takes 88dp.
                Spacer(Modifier.size(NavBarItemSize))
            }
        }
    }
}
