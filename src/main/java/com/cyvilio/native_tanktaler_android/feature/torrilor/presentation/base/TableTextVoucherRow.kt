/*
 * Shows a full-width label and value row for voucher entries, or a loading indicator in its place.
 * When not loading, the label takes the larger share of the width in the secondary theme color.
 * The value is end-aligned in a hard-coded color rather than a theme color.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.core.presentation.screen.LoadingView
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun TableTextVoucherRow(
    labelText: String,
    valueText: String,
    modifier: Modifier = Modifier,
    style: TextStyle = RydTheme.typography.body1,
    isLoading: Boolean = false,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {
        // While isLoading is true, LoadingView replaces both texts and the spacer entirely. The
        // row still fills the width.
        if (isLoading)
            LoadingView()
        else {
            // The weights of 2f against 1f give the label two thirds of the width left after the
            // spacer. For example, 300dp splits into 200dp for the label and 100dp for the value.
            Text(
                modifier = Modifier.weight(2f),
                text = labelText,
                color = RydTheme.colors.textSecondary,
                textAlign = TextAlign.Start,
                style = style
            )
            Spacer(modifier = Modifier.width(RydTheme.dimensions.spacing))
            // The color here is a fixed ARGB literal, so this text does not follow theme color
            // changes.
            Text(
                modifier = Modifier.weight(1f),
                text = valueText,
                color = Color(0xFFF7CA18),
                textAlign = TextAlign.End,
                style = style
            )
        }
    }
}
