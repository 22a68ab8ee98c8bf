/*
 * Shows a code string as a single large, centered line inside a clickable RydCard with 16dp
 * padding on every side. The caller supplies the tap handling. By default a tap does nothing,
 * although the card is always passed enabled = true.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun WashCodeDisplay(
    modifier: Modifier = Modifier,
    code: String,
    onClick: () -> Unit = {}
) {
    // The card is always enabled, so it stays interactive even when onClick is left as the no-op
    // default.
    RydCard(
        modifier = modifier,
        onClick = onClick,
        enabled = true,
        paddingStart = 16.dp,
        paddingTop = 16.dp,
        paddingEnd = 16.dp,
        paddingBottom = 16.dp,
        content = {
            Row {
                // Weight 1f stretches the text across the row, so TextAlign.Center centers the
                // code within the card's padded width. A code too long for one line ends in an
                // ellipsis instead of wrapping. The explicit 24.sp overrides the font size of the
                // title style.
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                    text = code,
                    color = RydTheme.colors.textPrimary,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = RydTheme.typography.title
                )
            }
        },
    )
}
