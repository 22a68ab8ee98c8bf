/*
 * Shows a dark, rounded error bar with a message and a tappable retry label, animated in and out
 * as `visible` changes. The caller owns both the visibility state and the retry action. Tapping
 * retry only invokes `onRetry` and does not hide the bar, so the caller must set `visible` to
 * false itself.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.util

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun RydErrorToast(modifier: Modifier, visible: Boolean, onRetry: () -> Unit) {
    Box(modifier = modifier) {
        // Content is keyed on `visible`, so each flip swaps the bar for empty content or back. The
        // incoming side slides from -20 px while the outgoing side slides to -20 px, both on a
        // stiff, non-bouncy spring. The offset is a fixed pixel count that ignores the content's
        // height, so the slide covers the same pixel distance at every screen density.
        AnimatedContent(
            visible,
            label = "",
            transitionSpec = {
                val enterTransition = slideInVertically(
                    initialOffsetY = { -20 },
                    animationSpec = spring(
                        stiffness = Spring.StiffnessHigh,
                        dampingRatio = Spring.DampingRatioNoBouncy
                    )
                )

                val exitTransition = slideOutVertically(
                    targetOffsetY = { -20 },
                    animationSpec = spring(
                        stiffness = Spring.StiffnessHigh,
                        dampingRatio = Spring.DampingRatioNoBouncy
                    )
                )

                (enterTransition).togetherWith(exitTransition)
            }
        ) { showBar ->
            if (showBar) {
                // Clipping comes before the background so the grey fill follows the rounded
                // corners.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(RydTheme.dimensions.grid.medium))
                        .background(color = Color(0xFF464646))
                        .fillMaxWidth(fraction = 1f)
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    val retryText = stringResource(R.string.corona_error_toast_retry)
                    val typography = RydTheme.typography
                    // `weight(1f)` gives the message all width left over after the retry label,
                    // which pushes the label to the end. `CenterVertically` overrides the Row's
                    // `Top` alignment for this child.
                    Text(
                        modifier = Modifier
                            .padding(top = RydTheme.dimensions.grid.medium / 2)
                            .align(Alignment.CenterVertically)
                            .weight(1f),
                        text = stringResource(R.string.corona_error_toast_error),
                        style = typography.body1,
                        color = Color.White
                    )

                    Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                        // Only the label text reacts to clicks, not the whole bar.
                        Text(
                            modifier = Modifier
                                .clickable(onClick = onRetry)
                                .align(Alignment.CenterEnd),
                            text = retryText,
                            style = typography.button,
                            color = RydTheme.colors.primary
                        )
                    }
                }
            }
        }
    }
}
