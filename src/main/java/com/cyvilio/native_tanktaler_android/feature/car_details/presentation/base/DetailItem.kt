/*
 * Builds a full-width card for the car details screen that stacks an optional image tab, an
 * optional title, caller-supplied content and an optional footer action, with an optional info
 * icon over the top-right corner. The card holds a Box with a Column inside it, so the info icon
 * can sit on top of the column without taking layout space. The footer text and the info icon both
 * provide FooterButtonsRippleTheme, which is built from the accent color current where it is read.
 * Each optional part is composed only when its arguments are present.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydCardDefaults
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.SecondaryOverlay

@Composable
fun DetailItem(
    title: String? = null,
    imageUrl: String? = null,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null,
    onInfoClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The card's own padding is zero, so each section below sets its own inset, mostly spacing *
    // 2.
    RydCardDefaults(
        modifier = Modifier.fillMaxWidth(),
        padding = 0.dp,
    ) { Box {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null or blank URL skips the image entirely, so no empty tab of background is
            // drawn.
            if (!imageUrl.isNullOrBlank()) {
                NetworkImage(
                    url = imageUrl,
                    modifier = Modifier
                        .width(64.dp)
                        .height(32.dp)
                        .padding(start = RydTheme.dimensions.spacing * 2)
                        .background(
                            color = RydTheme.colors.accent,
                            shape = RoundedCornerShape(
                                bottomStart = 8.dp,
                                bottomEnd = 8.dp,
                            )
                        ),
                    contentScale = ContentScale.Fit,
                )
            }

            // Only null hides the title, so an empty string still adds its start, top and end
            // padding.
            if (title != null) {
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = RydTheme.dimensions.spacing * 2,
                            top = RydTheme.dimensions.spacing * 2,
                            end = RydTheme.dimensions.spacing * 2
                        ),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.title
                )
            }

            // The title has no bottom padding, so the gap between title and content comes from
            // this box's top padding.
            Box(
                modifier = Modifier
                    .padding(RydTheme.dimensions.spacing * 2)
            ) {
                content()
            }

            // The footer needs both a non-blank label and a handler; if either is missing, the row
            // is not composed.
            if (!buttonText.isNullOrBlank() && onButtonClick != null) {
                ProvideThemeOverlay(themeOverlay = SecondaryOverlay) {
                    CompositionLocalProvider(
                        LocalRippleConfiguration provides FooterButtonsRippleTheme,
                    ) {
                        // The label gets " >" appended, so "Edit" shows as "Edit >".
                        Text(
                            text = "$buttonText >",
                            color = RydTheme.colors.accent,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(RydTheme.colors.background)
                                .height(40.dp)
                                .clickable(
                                    role = Role.Button,
                                    onClick = { onButtonClick() },
                                )
                                .padding(horizontal = RydTheme.dimensions.spacing * 2)
                                .wrapContentSize(),
                            textAlign = TextAlign.End,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = RydTheme.typography.body1
                        )
                    }
                }
            }
        }

        // This is declared after the Column in the same Box, so it draws on top of the column,
        // aligned to the top end.
        if (onInfoClick != null) {
            CompositionLocalProvider(
                LocalRippleConfiguration provides FooterButtonsRippleTheme,
            ) {
                // With indication set to null, no ripple is drawn on the icon, even though a
                // ripple configuration is provided above it.
                val interactionSource = remember { MutableInteractionSource() }
                Icon(
                    painter = painterResource(R.drawable.ic_info_panel_i_14_14),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(RydTheme.dimensions.spacing)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { onInfoClick?.invoke() }
                        )
                        .padding(RydTheme.dimensions.spacing),
                    tint = RydTheme.colors.accent,
                )
            }
        }
    } }
}

/**
 * The getter is composable and is evaluated on each read, so the ripple uses whatever accent color
 * RydTheme provides at that point, including inside the SecondaryOverlay scope around the footer.
 */
private val FooterButtonsRippleTheme: RippleConfiguration
    @Composable
    get() = RippleConfiguration(color = RydTheme.colors.accent, rippleAlpha = RippleAlpha(0.16f, 0.24f, 0.08f, 0.24f))
