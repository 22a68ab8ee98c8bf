/*
 * Lays out a full-width row that pairs a label with its value, separated by a themed spacer. The
 * label uses the secondary text color and aligns to the start. The value uses the primary color
 * and aligns to the end. Both share one text style.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun TableTextRow(
    labelText: String,
    valueText: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = RydTheme.typography.body1,
) {
    // The caller's modifier is chained after fillMaxWidth, so whatever it adds applies on top of
    // the full-width row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        // Both texts use weight 1f, so they split the width left after the spacer evenly. For
        // example, 300dp leaves 150dp each.
        Text(
            modifier = Modifier.weight(1f),
            text = labelText,
            color = RydTheme.colors.textSecondary,
            textAlign = TextAlign.Start,
            style = style
        )
        Spacer(modifier = Modifier.width(RydTheme.dimensions.spacing))
        // Only the value text takes maxLines and overflow; the label always wraps freely. With the
        // defaults of Int.MAX_VALUE and Clip, nothing is truncated.
        Text(
            modifier = Modifier.weight(1f),
            text = valueText,
            color = RydTheme.colors.textPrimary,
            textAlign = TextAlign.End,
            overflow = overflow,
            maxLines = maxLines,
            style = style
        )
    }
}
