/*
 * Draws one rounded, clickable button from a single private composable, which the public variants
 * call with a fixed border, icon and text decoration. The base composable puts a clipped Surface
 * under combinedClickable, so tap, long press and a bounded ripple share one interaction source.
 * Every colour is picked from the RydButtonColors pair that matches `enabled`. Inside, a centred
 * Row holds a one-line, ellipsized label, with at most one icon before or after it. Filled
 * variants pass no border, outlined variants pass a 1.dp stroke, and the underlined variant passes
 * no border and an underline.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Default shape for every public variant, with 24.dp corners; callers can swap it through the
 * `shape` parameter.
 */
val buttonShape: RoundedCornerShape = RoundedCornerShape(24.dp)

/**
 * Stroke width for the outlined variants, and for the stroke the base composable draws on any
 * disabled button that was given a border.
 */
private val borderWidth: Dp = 1.dp

// Shared implementation behind all button variants.
@Composable
private fun BaseMaterialButton(
    onClick: () -> Unit,
    modifier: Modifier,
    text: String,
    border: BorderStroke? = null,
    colors: RydButtonColors,
    shape: Shape,
    enabled: Boolean,
    @DrawableRes
    iconRes: Int? = null,
    textDecoration: TextDecoration? = null,
    iconPlacement: RydButtonIconPlacement = RydButtonIconPlacement.LEFT,
    onLongClick: (() -> Unit)?
) {
    // Remembered so the ripple and press state survive recomposition; a new source on each
    // recomposition would drop a ripple that is in progress.
    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    // The clip comes before combinedClickable so the ripple stays inside the rounded shape; the
    // same shape is given to Surface for its background and border. A disabled button takes no
    // clicks and falls back to the disabled colours.
    Surface(
        modifier = modifier
            .clip(shape = shape)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true,
                    color = Color.Unspecified
                ),
                enabled = enabled,
                role = Role.Button,
                onLongClick = onLongClick?.let { { it() } },
                onClick = onClick
            ),
        shape = shape,
        color = if (enabled) colors.containerColor else colors.disabledContainerColor,
        contentColor = if (enabled) colors.textColor else colors.disabledTextColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = if (border != null) {
            // A disabled button with a border always gets a `borderWidth` stroke in
            // disabledStrokeColor, whatever width or colour the caller passed. Passing null draws
            // no border in either state.
            if (!enabled) {
                BorderStroke(borderWidth, colors.disabledStrokeColor)
            } else {
                border
            }
        } else {
            null
        },
        content = {
            Row(
                modifier = Modifier
                    .defaultMinSize(
                        minWidth = ButtonDefaults.MinWidth,
                        minHeight = RydTheme.dimensions.grid.buttonMinHeight
                    )
                    .padding(horizontal = RydTheme.dimensions.grid.medium),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
                content = {
                    val iconColor = if (enabled) colors.iconColor else colors.disabledIconColor
                    if (iconRes != null && iconPlacement == RydButtonIconPlacement.LEFT) {
                        // Only drawn when an icon id is given and placement is LEFT. Its
                        // contentDescription is null, so accessibility services read only the
                        // label. The `end` padding separates it from the text.
                        Icon(
                            painter = painterResource(id = iconRes),
                            contentDescription = null,
                            modifier = Modifier.padding(end = RydTheme.dimensions.grid.small),
                            tint = iconColor
                        )
                    }
                    Text(
                        text = text,
                        style = RydTheme.typography.headline,
                        textDecoration = textDecoration,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    if (iconRes != null && iconPlacement == RydButtonIconPlacement.RIGHT) {
                        // The right-hand icon is aligned to the bottom of the row, while the left
                        // icon uses the row's centred alignment. The `start` padding separates it
                        // from the text.
                        Icon(
                            painter =
                            painterResource(id = iconRes),
                            contentDescription = null,
                            modifier =
                            Modifier
                                .padding(
                                    start = RydTheme.dimensions.grid.small,
                                )
                                .align(Alignment.Bottom),
                            tint = iconColor
                        )
                    }
                }
            )
        }
    )
}

/**
 * Filled button with text only. It passes no border and no icon, so `iconPlacement` keeps its LEFT
 * default, which has no effect here.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = buttonShape,
    enabled: Boolean = true,
    colors: RydButtonColors = RydButtonDefaults.filledColors(),
    onLongClick: (() -> Unit)? = null,
) {
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        border = null,
        colors = colors,
        shape = shape,
        enabled = enabled,
        iconRes = null,
        textDecoration = null,
        onLongClick = onLongClick
    )
}

/**
 * The filled button with an optional icon beside the text; a null iconRes draws no icon.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = buttonShape,
    enabled: Boolean = true,
    @DrawableRes
    iconRes: Int?,
    iconPlacement: RydButtonIconPlacement,
    colors: RydButtonColors = RydButtonDefaults.filledColors(),
    onLongClick: (() -> Unit)? = null,
) {
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        border = null,
        colors = colors,
        shape = shape,
        enabled = enabled,
        iconRes = iconRes,
        textDecoration = null,
        iconPlacement = iconPlacement,
        onLongClick = onLongClick
    )
}

/**
 * Outlined button with text only; its default colours come from
 * RydButtonDefaults.outlinedColors().
 */
@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = buttonShape,
    enabled: Boolean = true,
    colors: RydButtonColors = RydButtonDefaults.outlinedColors(),
    onLongClick: (() -> Unit)? = null,
) {
    // The stroke colour is chosen here from `enabled`; when the button is disabled, the base
    // composable replaces it with a stroke of the same width in disabledStrokeColor.
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        border = BorderStroke(borderWidth, if (enabled) colors.strokeColor else colors.disabledStrokeColor),
        colors = colors,
        shape = shape,
        enabled = enabled,
        iconRes = null,
        textDecoration = null,
        onLongClick = onLongClick
    )
}

/**
 * Outlined counterpart of IconButton: the same stroke as OutlinedButton, plus an optional icon
 * placed by `iconPlacement`. A null iconRes leaves just an outlined text button.
 */
@Composable
fun IconTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = buttonShape,
    enabled: Boolean = true,
    @DrawableRes
    iconRes: Int?,
    iconPlacement: RydButtonIconPlacement,
    colors: RydButtonColors = RydButtonDefaults.outlinedColors(),
    onLongClick: (() -> Unit)? = null,
) {
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        border = BorderStroke(borderWidth, if (enabled) colors.strokeColor else colors.disabledStrokeColor),
        colors = colors,
        shape = shape,
        enabled = enabled,
        iconRes = iconRes,
        textDecoration = null,
        iconPlacement = iconPlacement,
        onLongClick = onLongClick
    )
}

/**
 * Text-only button with an underlined label on a transparent container and no border. The default
 * colours set the disabled text and icon colours to the enabled ones, so disabling it changes
 * nothing on screen and only stops clicks.
 */
@Composable
fun UnderlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = buttonShape,
    enabled: Boolean = true,
    colors: RydButtonColors = RydButtonColors(
        containerColor = Color.Transparent,
        textColor = RydTheme.colorTokens.buttonsUnderlined.primaryText,
        iconColor = RydTheme.colorTokens.buttonsUnderlined.primaryText,
        strokeColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        disabledTextColor = RydTheme.colorTokens.buttonsUnderlined.primaryText,
        disabledStrokeColor = Color.Transparent,
        disabledIconColor = RydTheme.colorTokens.buttonsUnderlined.primaryText
    ),
    onLongClick: (() -> Unit)? = null,
) {
    // Only TextDecoration.Underline sets this variant apart from the others. Touch target and
    // padding are still set by the base composable's minimum size, so the button takes the same
    // space as a filled one.
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        text = text,
        border = null,
        colors = colors,
        shape = shape,
        enabled = enabled,
        iconRes = null,
        textDecoration = TextDecoration.Underline,
        onLongClick = onLongClick
    )
}
