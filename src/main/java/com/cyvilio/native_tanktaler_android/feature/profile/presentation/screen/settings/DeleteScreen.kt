/*
 * Renders a settings sub-page inside BaseProfileScreen, with a headline and a description above a
 * full-width button in the theme's error colour. The left title-bar button calls the view model's
 * onBack, and the bottom button's click is a SettingsAction built from the same view model and 0.
 * The view model comes from Koin by default, so a caller can pass its own instance instead.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.compose.koinViewModel

@Composable
fun DeleteScreen(
    model: SettingsViewModel = koinViewModel(),
) {
    // BaseProfileScreen provides the title bar with its left button, and the content lambda fills
    // the area beneath it.
    BaseProfileScreen(
        title = stringResource(R.string.tt_Delete_title),
        onButtonLeftClickCallback = { model.onBack() },
        leftButtonDrawableId = R.drawable.forward,
        content = {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(bottom = RydTheme.dimensions.screenPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This column and the Spacer below each take weight 1, so they split the height
                // left after the button evenly. For example, with 600dp left over, the text gets
                // 300dp and scrolls when it is taller than that.
                Column(
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // The extraSmall bottom padding is the only gap between the headline and the
                    // description.
                    Text(
                        stringResource(R.string.tt_Delete_headline),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = RydTheme.dimensions.grid.extraSmall),
                        color = RydTheme.colors.textPrimary,
                        textAlign = TextAlign.Left,
                        style = RydTheme.typography.headline,
                    )

                    Text(
                        stringResource(R.string.tt_Delete_description),
                        modifier = Modifier.fillMaxWidth(),
                        color = RydTheme.colors.textPrimary,
                        textAlign = TextAlign.Left,
                        style = RydTheme.typography.body1,
                    )
                }

                // The Spacer takes the other half of the free height, which holds the button at
                // the bottom of the screen even when the text is short.
                Spacer(modifier = Modifier.weight(1f))

                // The button's medium top padding keeps it apart from the text area, and the outer
                // column's bottom screenPadding keeps it off the screen edge.
                RydButton(
                    onClick = SettingsAction(model, 0),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.grid.medium),
                    text = stringResource(R.string.tt_Delete_button),
                    buttonColor = RydTheme.colors.error,
                    textColor = RydTheme.colors.textPrimary,
                )
            }
        }
    )
}
