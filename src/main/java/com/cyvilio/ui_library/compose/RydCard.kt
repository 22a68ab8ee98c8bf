/*
 * Draws a rounded, bordered, shadowed surface that wraps any content and acts as a button. RydCard
 * applies the theme overlay and provides a ripple in the theme's ripple color. It then stacks
 * shadow, background, border, clip, click handling and padding on one Box, in that order. Null
 * colors fall back to the theme's surface and border colors, and RydCardDefaults narrows the card
 * to one padding value.
 */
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.util.createRippleConfiguration

private val defaultCornerRadius = 12.dp
private val borderWidth = 1.dp
/**
 * The default shadow elevation reuses the border width, so a stock card casts a 1.dp shadow.
 */
private val shadowElevation = borderWidth
private val contentPadding = 16.dp

/**
 * The card is always clickable with Role.Button, and the default onClick does nothing but still
 * shows the ripple, so pass enabled = false to make the card inert.
 */
@Composable
fun RydCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    onClickLabel: String? = null,
    backgroundColor: Color? = null,
    borderColor: Color? = null,
    paddingStart: Dp = contentPadding,
    paddingTop: Dp = contentPadding,
    paddingEnd: Dp = contentPadding,
    paddingBottom: Dp = contentPadding,
    cornerRadius: Dp = defaultCornerRadius,
    elevation: Dp = shadowElevation,
    content: @Composable () -> Unit
) {
    ProvideThemeOverlay(themeOverlay = RydTheme.themeOverlays.themeOverlay) {
        val shape = RoundedCornerShape(cornerRadius)
        val rippleConfiguration = createRippleConfiguration(color = RydTheme.colors.ripple)
        CompositionLocalProvider(LocalRippleConfiguration provides rippleConfiguration) {
            // Order matters here: the shadow is drawn unclipped around the shape, and clip comes
            // before clickable so the ripple stays inside the rounded corners. Padding comes last,
            // so the whole card, padding included, receives clicks while only the content is
            // inset.
            Box(
                modifier = modifier
                    .shadow(elevation = elevation, shape = shape, clip = false)
                    .background(backgroundColor ?: RydTheme.colors.surface, shape = shape)
                    .border(borderWidth, color = borderColor ?: RydTheme.colors.border, shape = shape)
                    .clip(shape)
                    .clickable(
                        enabled = enabled,
                        onClickLabel = onClickLabel,
                        role = Role.Button,
                        onClick = onClick
                    )
                    .padding(
                        start = paddingStart,
                        top = paddingTop,
                        end = paddingEnd,
                        bottom = paddingBottom
                    ),
                propagateMinConstraints = true
            ) {
                // With propagateMinConstraints, the Box's minimum size, less padding, is passed to
                // content, so a card given a fixed or minimum size stretches its content to fill
                // it.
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
    cornerRadius: Dp = defaultCornerRadius,
    padding: Dp = contentPadding,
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
