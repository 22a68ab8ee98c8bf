/*
 * Draws a single-choice segmented toggle: a pill-shaped outline with a row of equal-width items on
 * top. RydToggle tags each item by position, itemShape turns that tag into rounded outer corners
 * or a plain rectangle, and the item whose index equals selectedIndex is drawn as checked. A click
 * only reports the item's index through onCheckedChange, so the highlight moves only when the
 * caller passes a new selectedIndex.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.util.createRippleConfiguration

/**
 * The outer box and every item use this height. Corners rounded at 50 percent therefore form half
 * circles that match the outline's CircleShape.
 */
private val ToggleHeight: Dp = 40.dp
private val ToggleInnerPadding: Dp = 2.dp
private val ToggleBorderWidth: Dp = 1.dp
private val ToggleTextPadding: Dp = 16.dp

@Composable
fun RydToggle(
    items: List<String>,
    modifier: Modifier = Modifier,
    selectedIndex: Int?,
    onCheckedChange: ((Int) -> Unit),
    enabled: Boolean = true,
) {
    Box(modifier = modifier.height(ToggleHeight)) {
        // Rounded outline drawn behind the items
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(ToggleInnerPadding)
                .border(
                    ToggleBorderWidth,
                    RydTheme.colors.primary,
                    CircleShape,
                )
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            // An empty items draws only the outline. A one-item items gets LEFT, because index 0 is
            // matched before items.size - 1.
            items.forEachIndexed { index, text ->
                val type = when (index) {
                    0 -> RydToggleItemPositionType.LEFT
                    items.size - 1 -> RydToggleItemPositionType.RIGHT
                    else -> RydToggleItemPositionType.CENTER
                }
                RydToggleItem(
                    label = text,
                    checked = index == selectedIndex,
                    onClick = { onCheckedChange.invoke(index) },
                    positionType = type,
                    modifier = Modifier.weight(1f),
                    enabled = enabled,
                )
            }
        }
    }
}

@Composable
fun RydToggleItem(
    label: String,
    checked: Boolean,
    onClick: () -> Unit,
    positionType: RydToggleItemPositionType,
    modifier: Modifier,
    enabled: Boolean,
) {
    // Clicks on the item ripple in the theme's primary colour.
    CompositionLocalProvider(
        LocalRippleConfiguration provides createRippleConfiguration(
            color = RydTheme.colors.primary
        )
    ) {
        // A checked item is filled with primary, or primary at 20 percent alpha when disabled. An
        // unchecked item stays transparent so the outline shows through.
        val bgColor = if (checked) {
            if (enabled) {
                RydTheme.colors.primary
            } else {
                RydTheme.colors.primary.copy(alpha = 0.2f)
            }
        } else {
            Color.Transparent
        }

        // The fill and the clip use the same shape, so both the background and the click ripple
        // follow the rounded ends. Padding comes after clickable, so the whole item stays
        // clickable while the text sits 16.dp in from each side, and wrapContentSize centres it.
        val elementModifier = modifier
            .background(bgColor, itemShape(positionType = positionType))
            .clip(itemShape(positionType = positionType))
            .height(ToggleHeight)
            .clickable(
                onClickLabel = label,
                role = Role.RadioButton,
                onClick = onClick,
                enabled = enabled,
            )
            .padding(horizontal = ToggleTextPadding)
            .wrapContentSize()

        // Text colour contrasts with the fill: onPrimary on a checked item and primary on an
        // unchecked one, each at 20 percent alpha when disabled. The else branch covers an item
        // that is enabled and checked.
        val textColor = when {
            !enabled && checked -> RydTheme.colors.onPrimary.copy(alpha = 0.2f)
            !enabled && !checked -> RydTheme.colors.primary.copy(alpha = 0.2f)
            enabled && !checked -> RydTheme.colors.primary
            else -> RydTheme.colors.onPrimary
        }
        val style = RydTheme.typography.body1

        Text(
            text = label,
            modifier = elementModifier,
            color = textColor,
            style = style,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Only the outer side is rounded, by 50 percent of the shape's shorter side. LEFT rounds the start
 * corners, RIGHT the end corners, and CENTER none, so neighbouring items meet on straight edges.
 * Start and end follow layout direction, so in right-to-left layouts LEFT's rounding appears on
 * the right.
 */
@Composable
fun itemShape(
    positionType: RydToggleItemPositionType,
): Shape {
    return when (positionType) {
        RydToggleItemPositionType.LEFT -> RoundedCornerShape(
            topStartPercent = 50,
            bottomStartPercent = 50
        )
        RydToggleItemPositionType.RIGHT -> RoundedCornerShape(
            topEndPercent = 50,
            bottomEndPercent = 50
        )
        RydToggleItemPositionType.CENTER -> RectangleShape
    }
}
