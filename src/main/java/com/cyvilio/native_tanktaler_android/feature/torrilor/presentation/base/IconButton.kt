/*
 * Renders a square icon-only button: a TextButton with a transparent background whose drawable
 * icon takes the themed primary colour, faded when the button is disabled.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * iconResId must be a drawable resource. The enabled flag switches both click handling and the
 * faded colour.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int,
    enabled: Boolean = true
) {

    // The button is a square of six spacing units. Color.Unspecified leaves the background
    // transparent in both states, and the disabled icon drops to 20% alpha.
    TextButton(
        onClick = onClick,
        modifier = modifier.size(RydTheme.dimensions.spacing * 6),
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Unspecified,
            contentColor = RydTheme.colors.primary,
            disabledBackgroundColor = Color.Unspecified,
            disabledContentColor = RydTheme.colors.primary.copy(alpha = 0.2f)
        ),
        contentPadding = ButtonDefaults.TextButtonContentPadding
    ) {
        // The tint comes from the button's content colour. contentDescription is null, so screen
        // readers get no label from the icon.
        Icon(
            painter = painterResource(id = iconResId),
            contentDescription = null
        )
    }
}
