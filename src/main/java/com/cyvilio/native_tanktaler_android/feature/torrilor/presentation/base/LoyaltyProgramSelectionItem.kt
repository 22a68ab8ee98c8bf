/*
 * Shows one loyalty program as a full-width card row: the provider's image, the program name, and
 * then one trailing element picked by whether a click handler was given. With a handler, the row
 * ends in an "edit" label pushed to the far edge; without one, it ends in the card number or
 * email, right-aligned and cut to one line.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProgramEntity
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun LoyaltyProgramSelectionItem(
    loyaltyProgramEntity: LoyaltyProgramEntity,
    onClick: (() -> Unit)?
) {
    // RydCard always gets a lambda here; when onClick is null, calling that lambda does nothing.
    RydCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = { onClick?.invoke() },
        paddingStart = 16.dp,
        paddingTop = 8.dp,
        paddingEnd = 16.dp,
        paddingBottom = 8.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is 24dp with 2dp rounded corners and a 1dp primary border.
            // ContentScale.Inside shrinks a larger drawable to fit but never enlarges a smaller
            // one. It has no content description, so accessibility relies on the program name next
            // to it.
            Image(
                painter = painterResource(id = loyaltyProgramEntity.provider.imageResource()),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .border(width = 1.dp, color = RydTheme.colors.primary),
                contentScale = ContentScale.Inside
            )

            Text(
                text = loyaltyProgramEntity.programName,
                style = RydTheme.typography.body1,
                modifier = Modifier.padding(start = RydTheme.dimensions.spacing / 2),
                color = RydTheme.colors.primary
            )

            // A non-null onClick marks the row as editable and shows the edit label. A null
            // onClick shows the stored identifier instead.
            if (onClick != null) {
                // The weighted spacer takes all leftover width, so the edit label sits at the
                // trailing edge.
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = stringResource(id = R.string.edit),
                    style = RydTheme.typography.overline,
                    modifier = Modifier.padding(start = RydTheme.dimensions.spacing / 2),
                    color = RydTheme.colors.accent
                )
            } else {
                Text(
                    text = loyaltyProgramEntity.cardNumber ?: loyaltyProgramEntity.email.orEmpty(),
                    style = RydTheme.typography.body2,
                    modifier = Modifier
                        .padding(start = RydTheme.dimensions.spacing / 2)
                        .fillMaxWidth(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.End,
                    color = RydTheme.colors.primary
                )
            }
        }
    }
}
