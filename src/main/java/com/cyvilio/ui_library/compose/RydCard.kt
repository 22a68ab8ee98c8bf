package com.cyvilio.ui_library.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.util.createRippleConfiguration

private const val defaultCornerRadius = 12f
private const val borderWidth = 1f
private const val shadowElevation = borderWidth
private const val contentPadding = 16f

/**
 * Draws content in a rounded, clickable card with a 1dp border and shadow. Null colors fall back
 * to the theme's card and cardBorder colors. Padding and cornerRadius are plain floats read as dp.
 */
@Composable
fun RydCard(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    backgroundColor: Color? = null,
    borderColor: Color? = null,
    paddingStart: Float,
    paddingTop: Float,
    paddingEnd: Float,
    paddingBottom: Float,
    cornerRadius: Float = defaultCornerRadius,
    content: @Composable () -> Unit
) {
    // The modern overlay is applied before any RydTheme.colors read below, so the ripple, card and
    // border fallbacks all take their overlay values.
    ProvideThemeOverlay(themeOverlay = RydTheme.themeOverlays.themeOverlay) {
        val shape = RoundedCornerShape(cornerRadius.dp)
        // The ripple takes the theme ripple color through the composition local, which reaches
        // only this card's clickable and its content.
        val rippleConfiguration = createRippleConfiguration(color = RydTheme.colors.ripple)
        CompositionLocalProvider(LocalRippleConfiguration provides rippleConfiguration) {
            // Modifier order matters. The shadow is not clipped, so it shows outside the shape.
            // The clip comes before clickable, so the ripple stays inside the rounded corners.
            // Padding comes last, so the padded area is still part of the touch target.
            Box(
                modifier = modifier
                    .shadow(elevation = shadowElevation.dp, shape = shape, clip = false)
                    .background(backgroundColor ?: RydTheme.colors.surface, shape = shape)
                    .border(borderWidth.dp, color = borderColor ?: RydTheme.colors.border, shape = shape)
                    .clip(shape)
                    .clickable(
                        enabled = enabled,
                        onClickLabel = onClickLabel,
                        role = Role.Button,
                        onClick = onClick
                    )
                    .padding(
                        start = paddingStart.dp,
                        top = paddingTop.dp,
                        end = paddingEnd.dp,
                        bottom = paddingBottom.dp
                    ),
                propagateMinConstraints = true
            ) {
                content()
            }
        }
    }
}

// title and borderColor are not forwarded: the card gets no click label and the theme's border color
@Composable
fun RydCardDefaults(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    title: String? = null,
    backgroundColor: Color? = null,
    borderColor: Color? = null,
    cornerRadius: Float = defaultCornerRadius,
    padding: Float = contentPadding,
    content: @Composable () -> Unit
) = RydCard(
    modifier = modifier,
    onClick = onClick,
    enabled = enabled,
    onClickLabel = null,
    backgroundColor = backgroundColor,
    borderColor = null,
    paddingStart = padding,
    paddingTop = padding,
    paddingEnd = padding,
    paddingBottom = padding,
    cornerRadius = cornerRadius,
    content = content
)
