/*
 * Shows referral counts as two labeled columns, in progress at the start and completed at the end.
 * Each column is drawn by StatsItem from a title, a count and an accent color. StatsRow supplies
 * the strings, colors and alignment for each side.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun StatsItem(
    title: String,
    count: Int,
    color: Color,
    horizontal: Alignment.Horizontal
) {
    Column(
        horizontalAlignment = horizontal
    ) {
        // TextAlign.End only aligns lines within the title's own width; the column's
        // horizontalAlignment decides where the title sits.
        Text(
            text = title,
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.footNote,
            textAlign = TextAlign.End
        )

        // A zero count shows the localized "none" text instead of "0x", so the accent color is not
        // used on that side.
        if (count == 0) {
            Text(
                text = stringResource(R.string.profile_referafriend_none),
                color = RydTheme.colorTokens.text.default,
                style = RydTheme.typography.caption
            )
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For example, a count of 3 renders as "3x" in the default text color, followed by
                // the vouchers label in the accent color passed in.
                Text(
                    text = "${count}x",
                    color = RydTheme.colorTokens.text.default,
                    style = RydTheme.typography.caption2
                )

                // The leading space is added here because the two Texts sit next to each other in
                // a Row with no spacing between them.
                Text(
                    text = " " + stringResource(R.string.profile_referafriend_vouchers),
                    color = color,
                    style = RydTheme.typography.caption2
                )
            }
        }
    }
}

@Composable
fun StatsRow(inProgress: Int, completed: Int) {
    Row(
        modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing * 2)
    ) {
        StatsItem(
            title = stringResource(R.string.profile_referafriend_inprogress),
            count = inProgress,
            color = RydTheme.colorTokens.text.highlightSecondary,
            horizontal = Alignment.Start
        )

        // The weighted spacer takes all leftover width, which pins the first item to the start and
        // the second to the end of the padded row.
        Spacer(modifier = Modifier.weight(1f))

        StatsItem(
            title = stringResource(R.string.profile_referafriend_completed),
            count = completed,
            color = RydTheme.colorTokens.text.highlight,
            horizontal = Alignment.End
        )
    }
}
