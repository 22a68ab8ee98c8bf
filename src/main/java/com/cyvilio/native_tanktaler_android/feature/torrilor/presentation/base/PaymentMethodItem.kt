/*
 * Draws one row summarising the chosen payment method: a leading icon, a text column describing
 * the method, and a trailing change link. The icon and the text both branch on the entity's
 * provider method, and a null entity is handled as a valid no-method case. The only interaction is
 * the change link, which hands taps to onChange; the row itself is not clickable.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getPaymentMethodDetail
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getPaymentMethodIcon
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PaymentMethodItem(
    modifier: Modifier = Modifier,
    title: String,
    providerMethod: PaymentMethodEntity?,
    onChange: () -> Unit,
) {
    val typography = RydTheme.typography
    // The caller's modifier is applied first, so anything it adds sits outside the full width and
    // the grid padding set here.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = RydTheme.dimensions.grid.medium,
                vertical = RydTheme.dimensions.grid.small,
            ),
        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Google Pay is drawn as an untinted Image so its mark keeps its own colours. Every other
        // case, including a null entity, goes through a tinted Icon whose resource comes from
        // getPaymentMethodIcon.
        if (providerMethod?.providerMethod == ProviderMethod.GOOGLE_PAY) {
            Image(
                modifier = Modifier
                    .width(RydTheme.dimensions.grid.iconSize)
                    .height(RydTheme.dimensions.grid.iconSize),
                imageVector = ImageVector.vectorResource(R.drawable.ic_google_pay_mark),
                contentDescription = null,
            )
        } else {
            Icon(
                modifier = Modifier
                    .width(RydTheme.dimensions.grid.iconSize)
                    .height(RydTheme.dimensions.grid.iconSize),
                imageVector = ImageVector.vectorResource(
                    getPaymentMethodIcon(providerMethod?.providerMethod),
                ),
                contentDescription = null,
                tint = RydTheme.colorTokens.text.default,
            )
        }

        // Weight with fill takes all the width left after the icon and the link. This keeps the
        // change link pinned to the row's end and lets long text ellipsize instead of pushing the
        // link out.
        Column(
            modifier = Modifier.weight(weight = 1F, fill = true),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null entity or Apple Pay shows only the generic caption, allowed two lines. A
            // PayPal entity, for example, takes the else branch and shows its detail line instead.
            if (providerMethod == null || providerMethod.providerMethod == ProviderMethod.APPLE_PAY) {
                Text(
                    text = stringResource(R.string.cpo_selected_payment_method),
                    color = RydTheme.colorTokens.text.default,
                    style = typography.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            } else {
                Text(
                    text = getPaymentMethodDetail(providerMethod),
                    color = RydTheme.colorTokens.text.default,
                    style = typography.body1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The title is an optional second line, skipped when empty or whitespace only, so
                // a blank title leaves just the detail line.
                if (title.isNotBlank()) {
                    Text(
                        text = title,
                        color = RydTheme.colorTokens.text.default,
                        style = typography.caption,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }

        // This text is the row's single click target and calls onChange with no arguments.
        Text(
            text = stringResource(R.string.torrilor_change_btn_title),
            color = RydTheme.colorTokens.text.highlightMain,
            style = typography.caption,
            modifier = Modifier.clickable(onClick = onChange),
        )
    }
}
