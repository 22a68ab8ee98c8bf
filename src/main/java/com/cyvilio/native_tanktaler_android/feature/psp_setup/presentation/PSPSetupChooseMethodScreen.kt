/*
 * Builds the screen where the user picks a payment method to activate. A base screen frame with a
 * logo and a close button wraps a headline, followed by either a no-methods message or a scrolling
 * list of method cards. The caller's empty flag decides which of the two appears, and every card
 * reports its tap through the same onSelect callback.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.base.BasePSPScreen
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PSPSetupChooseMethodScreen(
    onClose: () -> Unit,
    pspMethods: List<PSPMethodDetails>,
    empty: Boolean,
    onSelect: (details: PSPMethodDetails) -> Unit,
    modifier: Modifier,
) {
    // The close icon sits in the trailing slot, and its click is forwarded to onClose. No handler
    // is passed for the leading logo.
    BasePSPScreen(
        modifier = modifier,
        onTrailingClick = { onClose() },
        leadingIconRes = R.drawable.logo_ryd_yellow,
        trailingIconRes = R.drawable.ic_close,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = RydTheme.dimensions.spacing * 2f),
                text = stringResource(id = R.string.psp_activate_the_payment_method),
                style = RydTheme.typography.headline,
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Left,
            )
            // Only this flag picks the branch, and pspMethods is not consulted. With empty set to
            // true the list is hidden even if it holds entries; with false, an empty list leaves
            // just the headline.
            if (empty) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 2f),
                    text = stringResource(id = R.string.no_payment_method_description),
                    style = RydTheme.typography.caption,
                    color = RydTheme.colors.textPrimary,
                    textAlign = TextAlign.Left,
                )
            } else {
                // Weight 1f lets the list take the height left below the headline, so it scrolls
                // within that space. Items sit one spacing apart, after a top gap of five
                // spacings.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = RydTheme.dimensions.spacing * 5f),
                    verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Entries are keyed by their position, since no key is given. onSelect is
                    // passed through unchanged, so a tap yields that entry's PSPMethodDetails.
                    items(
                        items = pspMethods,
                    ) { details ->
                        PSPDetailsItem(pspMethodDetails = details, onClick = onSelect)
                    }
                }
            }
        }
    }
}
