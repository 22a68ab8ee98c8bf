/*
 * Shows the review prompt as a modal bottom sheet with a headline, a description and two buttons,
 * and reports each user choice as an InAppReviewIntent through one onIntent callback. Requesting a
 * review sends OnRequestReviewClick. Both the postpone button and dismissing the sheet send
 * OnPostPoneClick, so closing the sheet counts as postponing. Whether the sheet is shown is
 * decided by the caller through isVisible.
 */
package com.cyvilio.native_tanktaler_android.feature.rating.presentation.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.intent.InAppReviewIntent
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.IconButton
import com.cyvilio.ui_library.v3.compose.IconTextButton
import com.cyvilio.ui_library.v3.compose.RydButtonIconPlacement
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheet
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheetDefaults

/**
 * Stacks the full-width request button above the postpone button; the click callbacks are passed
 * in unchanged from the dialog.
 */
@Composable
private fun RequestInAppReviewButtons(
    onRequestClick: () -> Unit,
    onPostponeClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
        horizontalAlignment = Alignment.Start,
    ) {
        // No icon is passed, so this button has no icon even though a placement is given.
        IconButton(
            onClick = onRequestClick,
            modifier = Modifier.fillMaxWidth(1f),
            text = stringResource(R.string.settings_in_app_review_release_notes_ask_for_review_button_text),
            iconRes = null,
            iconPlacement = RydButtonIconPlacement.LEFT,
        )

        // Uses a different button type from the request button and carries the general information
        // icon on its left.
        IconTextButton(
            onClick = onPostponeClick,
            modifier = Modifier.fillMaxWidth(1f),
            text = stringResource(R.string.settings_in_app_review_release_notes_postpone_button_text),
            iconRes = R.drawable.information_general,
            iconPlacement = RydButtonIconPlacement.LEFT,
        )
    }
}

/**
 * Headline above description, both in the default text colour, with small grid spacing between
 * them.
 */
@Composable
private fun RequestInAppReviewText() {
    Column(
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.settings_in_app_review_release_notes_dialog_headline),
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.headline,
        )

        Text(
            text = stringResource(R.string.settings_in_app_review_release_notes_dialog_description),
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.body1,
        )
    }
}

@Composable
fun RequestInAppReviewPromptDialog(
    isVisible: Boolean,
    onIntent: (InAppReviewIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A dismiss request sends the same intent as the postpone button, so closing the sheet without
    // choosing postpones the review.
    RydModalBottomSheet(
        isVisible = isVisible,
        onDismissRequest = { onIntent(InAppReviewIntent.OnPostPoneClick) },
        modifier = modifier,
        // The sheet keeps only the top inset; the content pads for the navigation bar itself.
        windowInsets = {
            RydModalBottomSheetDefaults.modalBottomSheetWindowInsets().only(WindowInsetsSides.Top)
        },
    ) {
        // Adds the navigation bar inset itself after medium side and top padding and large bottom
        // padding, so the buttons clear the navigation bar.
        Column(
            modifier = Modifier
                .padding(horizontal = RydTheme.dimensions.grid.medium)
                .padding(top = RydTheme.dimensions.grid.medium, bottom = RydTheme.dimensions.grid.large)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.large),
            horizontalAlignment = Alignment.Start,
        ) {
            RequestInAppReviewText()

            // Each click is wrapped into its intent here, so the button row needs no knowledge of
            // InAppReviewIntent.
            RequestInAppReviewButtons(
                onRequestClick = { onIntent(InAppReviewIntent.OnRequestReviewClick) },
                onPostponeClick = { onIntent(InAppReviewIntent.OnPostPoneClick) },
            )
        }
    }
}
