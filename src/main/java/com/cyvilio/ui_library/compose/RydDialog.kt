/*
 * Shows a modal dialog card with a title, an optional message, an optional image and one or two
 * full-width buttons, all styled from RydTheme colors, spacing and typography. The caller controls
 * whether it shows through the visible flag, so it must set that flag to false in its button or
 * dismiss callbacks to close the dialog. Back press and outside taps are ignored unless enabled,
 * and even when enabled they only call onDismiss.
 */
package com.cyvilio.ui_library.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun RydDialog(
    @DrawableRes titleRes: Int? = null,
    buttonText: String,
    onPrimaryButtonClick: () -> Unit,
    onDismiss: (() -> Unit)? = null,
    title: String,
    message: String = "",
    visible: Boolean = true,
    dismissOnClickOutside: Boolean = false,
    dismissOnBackPress: Boolean = false,
    secondaryButtonText: String? = null,
    onSecondaryButtonClick: (() -> Unit)? = null
) {
    // Returning before Dialog means nothing is composed while hidden, so the dialog window is
    // removed on the first recomposition after visible turns false.
    if (!visible) {
        return
    }

    // This request fires only for a back press or an outside tap whose property is true; if
    // onDismiss is null, the request does nothing and the dialog stays shown.
    Dialog(
        onDismissRequest = { onDismiss?.invoke() },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        Box(contentAlignment = Alignment.Center) {

            // fillMaxSize(1f) stretches the card to the space the dialog window allows, and
            // RoundedCornerShape(20) sets the corner radius to 20 percent of the shorter side, not
            // 20 dp.
            Card(
                modifier = Modifier.fillMaxSize(1f),
                shape = RoundedCornerShape(20),
                colors = CardDefaults.cardColors(containerColor = RydTheme.colors.surface),
                elevation = CardDefaults.elevatedCardElevation()
            ) {
                Column(
                    modifier = Modifier.padding(all = RydTheme.dimensions.spacing * 2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {


                    Text(
                        modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing * 2),
                        text = title,
                        color = RydTheme.colors.textPrimary,
                        style = RydTheme.typography.title
                    )

                    // An empty message, which is the default, skips both the text and its bottom
                    // padding.
                    if (message.isNotEmpty()) {
                        Text(
                            modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing * 2),
                            text = message,
                            color = RydTheme.colors.textPrimary,
                            style = RydTheme.typography.body2
                        )
                    }

                    // The drawable is drawn below the title and message, above the buttons.
                    if (titleRes != null) {
                        Image(
                            painter = painterResource(id = titleRes),
                            contentDescription = "",
                            modifier = Modifier.padding(bottom = RydTheme.dimensions.spacing * 2)
                        )
                    }

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        PrimaryButton(
                            modifier = Modifier.fillMaxWidth(1f),
                            text = buttonText,
                            onClick = onPrimaryButtonClick
                        )

                        // The secondary button appears only when both its text and its click
                        // handler are non-null; if either is missing, return@Column leaves only
                        // the primary button, with no spacer.
                        if (secondaryButtonText == null) {
                            return@Column
                        }

                        // The elvis return also gives a non-null handler for SecondaryButton's
                        // onClick.
                        val onSecondaryButtonClickLocal = onSecondaryButtonClick ?: return@Column

                        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing))

                        SecondaryButton(
                            modifier = Modifier.fillMaxWidth(1f),
                            text = secondaryButtonText,
                            onClick = onSecondaryButtonClickLocal
                        )
                    }
                }
            }
        }

    }
}
