/*
 * Draws a horizontal separator: two 1dp primary-coloured lines with a localized "or" label between
 * them, centred in the available width.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ORText(modifier: Modifier = Modifier) {
    // The row aligns to the top, but each child overrides this with CenterVertically, so the lines
    // meet the label at its vertical middle.
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {

        // Both dividers have weight 1, so they split the leftover width equally and keep the label
        // centred.
        Divider(
            modifier = Modifier
                .weight(1f)
                .background(RydTheme.colors.primary, shape = RectangleShape)
                .align(Alignment.CenterVertically),
            thickness = 1.dp,
            color = RydTheme.colors.primary
        )
        // Half the theme spacing on each side leaves a gap between the label and each line.
        Text(
            text = stringResource(id = R.string.or),
            modifier = Modifier
                .padding(horizontal = RydTheme.dimensions.spacing / 2)
                .align(Alignment.CenterVertically),
            style = RydTheme.typography.overline,
            color = RydTheme.colors.primary
        )
        Divider(
            modifier = Modifier
                .weight(1f)
                .background(RydTheme.colors.primary, shape = RectangleShape)
                .align(Alignment.CenterVertically),
            thickness = 1.dp,
            color = RydTheme.colors.primary
        )
    }
}
