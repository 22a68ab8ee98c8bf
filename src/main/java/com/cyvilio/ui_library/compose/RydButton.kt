/*
 * Builds the app's Compose buttons on top of one Material 3 wrapper, BaseMaterialButton, which
 * fixes the button height, derives faded disabled colours and a thin disabled border, and lays out
 * a one-line label with an optional icon on either side. Each public variant only chooses
 * container and content colours, border, elevation and shape, then passes everything through to
 * the wrapper. No state is shared between calls; every value comes from parameters or RydTheme.
 */
package com.cyvilio.ui_library.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.RydButtonIconPlacement

/**
 * Default shape for every variant here, and the only shape RydButton can use.
 */
val ButtonShape = CircleShape
/**
 * Outline thickness used by OutlinedButton while enabled.
 */
val BorderWidth = 3.dp

/**
 * Appends a height of five theme spacing units to the caller's modifier. Disabled colours are
 * derived from the enabled ones, so callers never pass separate disabled colours.
 */
@Composable
fun BaseMaterialButton(
    onClick: () -> Unit,
    modifier: Modifier,
    label: String,
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(
        defaultElevation = 2.dp,
        pressedElevation = 8.dp,
        focusedElevation = 4.dp,
        hoveredElevation = 4.dp,
        disabledElevation = 0.dp
    ),
    border: BorderStroke? = null,
    containerColor: Color,
    contentColor: Color,
    shape: Shape,
    enabled: Boolean,
    iconResId: Int? = null,
    iconPlacement: RydButtonIconPlacement? = RydButtonIconPlacement.LEFT
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(RydTheme.dimensions.spacing * 5),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = if (containerColor != Color.Transparent) containerColor.copy(alpha = 0.3F) else containerColor,
            disabledContentColor = contentColor.copy(alpha = 0.2F)
        ),
        elevation = elevation,
        border = if (border != null && !enabled) BorderStroke(1.dp, contentColor.copy(alpha = 0.3F)) else border
    ) {
        // The two placement checks exclude each other, so at most one icon is drawn. A null
        // placement hides the icon even when iconResId is set. The empty contentDescription gives
        // the image no spoken label.
        if (iconResId != null && iconPlacement == RydButtonIconPlacement.LEFT) {
            Image(painterResource(id = iconResId), contentDescription = "",
                modifier = Modifier.padding(end = RydTheme.dimensions.spacing * 2))
        }
        // The label is cut to one line with an ellipsis, so long text never makes the fixed-height
        // button grow.
        Text(
            text = label,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RydTheme.typography.button
        )
        if (iconResId != null && iconPlacement == RydButtonIconPlacement.RIGHT) {
            // Dividing by 1 leaves one spacing unit of gap, half the gap the left icon gets. The
            // icon is also centred vertically in the button's content row.
            Image(painterResource(id = iconResId), contentDescription = "", modifier = Modifier
                .padding(start = RydTheme.dimensions.spacing / 1)
                .align(
                    Alignment.CenterVertically
                ))
        }
    }
}

/**
 * The app's standard filled button: primary container and on-primary label unless the caller
 * gives other colours.
 */
@Composable
fun RydButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    buttonColor: Color = RydTheme.colors.primary,
    textColor: Color = RydTheme.colors.onPrimary,
) {
    // Shape, elevation and the absence of an icon are fixed here; only the colours can be changed.
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        label = text,
        containerColor = buttonColor,
        contentColor = textColor,
        shape = ButtonShape,
        enabled = enabled
    )
}

/**
 * Same colours as the RydButton defaults, but fixed, with the shape made adjustable instead.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = ButtonShape,
    enabled: Boolean = true
) {
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        label = text,
        containerColor = RydTheme.colors.primary,
        contentColor = RydTheme.colors.onPrimary,
        shape = shape,
        enabled = enabled
    )
}

@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = ButtonShape,
    enabled: Boolean = true
) {
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        label = text,
        containerColor = RydTheme.colors.secondary,
        contentColor = RydTheme.colors.onSecondary,
        shape = shape,
        enabled = enabled
    )
}

/**
 * Has no elevation and a transparent fill, so only the primary-coloured label shows, and it stays
 * see-through when disabled.
 */
@Composable
fun GhostButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = ButtonShape,
    enabled: Boolean = true
) {
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        label = text,
        elevation = null,
        containerColor = Color.Transparent,
        contentColor = RydTheme.colors.primary,
        shape = shape,
        enabled = enabled
    )
}

/**
 * The 3 dp primary outline turns into the thin faded stroke when the button is disabled.
 */
@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    shape: Shape = ButtonShape,
    enabled: Boolean = true
) {
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        label = text,
        elevation = null,
        border = BorderStroke(BorderWidth, RydTheme.colors.primary),
        containerColor = Color.Transparent,
        contentColor = RydTheme.colors.primary,
        shape = shape,
        enabled = enabled
    )
}

/**
 * Colours are required here. Because text defaults to empty, an icon-only button still renders an
 * empty Text next to the icon.
 */
@Composable
fun ButtonWithIcon(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = "",
    shape: Shape = ButtonShape,
    enabled: Boolean = true,
    containerColor: Color,
    contentColor: Color,
    iconResId: Int? = null,
    iconPlacement: RydButtonIconPlacement? = RydButtonIconPlacement.LEFT
) {
    BaseMaterialButton(
        onClick = onClick,
        modifier = modifier,
        label = text,
        containerColor = containerColor,
        contentColor = contentColor,
        shape = shape,
        enabled = enabled,
        iconResId = iconResId,
        iconPlacement = iconPlacement
    )
}
