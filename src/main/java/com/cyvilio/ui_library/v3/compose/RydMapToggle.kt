/*
 * Draws a map control made of two round toggles side by side: a sliding switch between fuel and
 * EV, and a wash button that fades between an on colour and a disabled colour. Both toggles are
 * built on ToggleSurface, which makes a selectable surface and reports the opposite of the state
 * it was given. The composables hold no checked state of their own, so a tap changes the visuals
 * only once the caller passes the new value back in. Default colours come from the theme's map
 * toggle tokens.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.cyvilio.ui_library.R
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid
import com.cyvilio.ui_library.compose.theme.elevation.token.RydElevation

/**
 * Each callback receives the negation of the matching flag; if the caller ignores it, the toggle
 * stays as it is. The default colours are read from RydTheme on each composition that uses them.
 */
@Composable
fun RydMapToggle(
    isEvSelected: Boolean,
    isWashSelected: Boolean,
    onEvClicked: (Boolean) -> Unit,
    onWashClicked: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    colors: RydMapToggleColors = RydMapToggleColors(
        containerColor = RydTheme.colorTokens.mapToggle.background,
        outlineColor = RydTheme.colorTokens.mapToggle.outline,
        iconsColor = RydTheme.colorTokens.mapToggle.icons,
        fuelContainerColor = RydTheme.colorTokens.mapToggle.fuel,
        evContainerColor = RydTheme.colorTokens.mapToggle.ev,
        washContainerColor = RydTheme.colorTokens.mapToggle.wash,
        washDisabledContainerColor = RydTheme.colorTokens.mapToggle.washDisabled
    )
) {
    // One stroke is built here and passed to both toggles, so their outlines always match in width
    // and colour.
    val outlineSpec = BorderStroke(
        width = RydMapToggleDefaults.BorderWidth,
        color = colors.outlineColor
    )

    // Children are top-aligned, so the track (TrackHeight) and the wash button (WashSize) line up
    // along their top edges even if their heights differ.
    Row(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(RydGrid.small),
        verticalAlignment = Alignment.Top
    ) {
        // Unchecked means fuel and checked means EV, which decides both the thumb position and the
        // thumb colour.
        FuelEvToggle(
            isEvSelected,
            onEvClicked,
            colors.containerColor,
            colors.iconsColor,
            outlineSpec,
            colors.fuelContainerColor,
            colors.evContainerColor
        )

        WashToggle(
            isWashSelected,
            onWashClicked,
            colors.containerColor,
            colors.iconsColor,
            outlineSpec,
            colors.washContainerColor,
            colors.washDisabledContainerColor
        )
    }
}

/**
 * The default interaction source is remembered per call site, so it survives recomposition but is
 * not shared with WashToggle.
 */
@Composable
private fun FuelEvToggle(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    containerColor: Color,
    iconsColor: Color,
    border: BorderStroke,
    fuelColor: Color,
    evColor: Color,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Distance the thumb travels from one end of the padded track to the other
    val thumbOffsetDistance = RydMapToggleDefaults.TrackWidth -
            2 * RydMapToggleDefaults.ThumbPadding -
            RydMapToggleDefaults.ThumbSize

    // The target is 0.dp when unchecked and the full travel when checked, using the default spring
    // spec. For example, a 56 dp track with 4 dp padding and a 24 dp thumb gives 56 − 8 − 24 = 24
    // dp of travel.
    val animatedThumbPosition by animateDpAsState(
        targetValue = if (checked) thumbOffsetDistance else 0.dp,
        label = "animatedThumbPosition"
    )

    // The colour fades over a 200 ms tween while the position uses a spring, so the two animations
    // can finish at different times.
    val animatedThumbColor by animateColorAsState(
        targetValue = if (checked) evColor else fuelColor,
        label = "animatedThumbColor",
        animationSpec = tween(durationMillis = 200)
    )

    // CircleShape is a RoundedCornerShape, so it fits the shape parameter and rounds the surface
    // into a pill or circle.
    ToggleSurface(
        checked = checked,
        onCheckedChange = onCheckedChange,
        interactionSource = interactionSource,
        containerColor = containerColor,
        contentColor = iconsColor,
        border = border,
        shape = CircleShape
    ) {
        // Padding is applied inside the fixed size, so the thumb's space is the track minus twice
        // ThumbPadding, which matches the travel formula above.
        Box(
            modifier = Modifier
                .size(
                    width = RydMapToggleDefaults.TrackWidth,
                    height = RydMapToggleDefaults.TrackHeight
                )
                .padding(RydMapToggleDefaults.ThumbPadding)
        ) {
            // The lambda form of offset reads the animated value during placement and rounds it to
            // whole pixels, so the thumb moves without relaying out its parent.
            Box(
                modifier = Modifier.offset {
                    IntOffset(animatedThumbPosition.roundToPx(), 0)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // The icon drawable switches at once on a state change, while only the colour and
                // position animate.
                MapToggleIcon(
                    modifier = Modifier.elevation(
                        elevation = RydElevation(Color.Black, 0.5f, 4.dp, 0.dp, 2.dp, 0.dp),
                        shape = CircleShape
                    ),
                    color = animatedThumbColor,
                    icon = ImageVector.vectorResource(
                        if (checked) R.drawable.ic_map_toggle_on else R.drawable.ic_map_toggle_off
                    )
                )
            }
        }
    }
}

/**
 * The wash button has no thumb movement; only its fill colour animates between washColor and
 * washDisabledColor.
 */
@Composable
private fun WashToggle(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    containerColor: Color,
    iconsColor: Color,
    border: BorderStroke,
    washColor: Color,
    washDisabledColor: Color,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val animatedWashColor by animateColorAsState(
        targetValue = if (checked) washColor else washDisabledColor,
        label = "animatedThumbColor",
        animationSpec = tween(durationMillis = 200)
    )

    ToggleSurface(
        checked = checked,
        onCheckedChange = onCheckedChange,
        interactionSource = interactionSource,
        containerColor = containerColor,
        contentColor = iconsColor,
        border = border,
        shape = CircleShape
    ) {
        // The box is fixed at WashSize with padding inside it, and the icon is centred within it.
        Box(
            modifier = Modifier
                .size(RydMapToggleDefaults.WashSize)
                .padding(RydMapToggleDefaults.ThumbPadding),
            contentAlignment = Alignment.Center
        ) {
            MapToggleIcon(
                modifier = Modifier,
                color = animatedWashColor,
                icon = ImageVector.vectorResource(R.drawable.ic_map_toggle_layers)
            )
        }
    }
}

/**
 * Draws a ThumbSize circle filled with the given colour and centres the icon in it. The icon has
 * no content description, so accessibility services skip it, and it takes its tint from the
 * content colour set by the enclosing Surface.
 */
@Composable
private fun MapToggleIcon(
    modifier: Modifier,
    color: Color,
    icon: ImageVector
) {
    Box(
        modifier = modifier
            .size(RydMapToggleDefaults.ThumbSize)
            .background(color, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null
        )
    }
}

@Composable
private fun ToggleSurface(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    interactionSource: MutableInteractionSource,
    containerColor: Color,
    contentColor: Color,
    border: BorderStroke,
    shape: RoundedCornerShape,
    content: @Composable () -> Unit,
) {
    // The checked state can be modified by clicks on the asset
    val enabled: Boolean = true

    // Callback based on the current checked state
    val onCheckedChangeCallback = remember(
        checked,
        onCheckedChange
    ) { { onCheckedChange(!checked) } }

    // Indication is null, so taps show no ripple. The selected flag is exposed to accessibility
    // semantics, and clicks go through the remembered callback that inverts the current state.
    val modifier = Modifier
        .selectable(
            selected = checked,
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = null,
            onClick = onCheckedChangeCallback
        )

    // Clicks are handled by the selectable modifier rather than by a Surface onClick. With zero
    // elevation, the only depth comes from the border and the thumb's own elevation modifier.
    Surface(
        modifier = modifier,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = border,
        content = content
    )
}
