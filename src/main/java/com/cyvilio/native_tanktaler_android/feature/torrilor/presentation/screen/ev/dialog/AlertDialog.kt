/*
 * Shows an error as a modal bottom sheet. AlertDialog and AlertDialogWithSecondaryButton both
 * delegate to AlertDialogImpl. AlertDialogImpl fills AlertDialogContent with an error icon, a
 * title and a message. AlertDialogContent builds the sheet, caps its height and places the button
 * row under the body. The caller drives visibility and dismissal through visible and
 * onDismissRequest, so these composables keep no state of their own.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.main.presentation.text.resolveUiText
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.compose.theme.modernColors
import com.cyvilio.ui_library.v3.compose.OutlinedButton
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheet

/**
 * Single-button variant. It passes null as optionalButtonText, so the outlined button is never
 * drawn and its no-op click handler can never run. It passes skipPartiallyExpanded as false.
 */
@Composable
fun AlertDialog(
  visible: Boolean,
  error: TorriLorErrorUiEntity,
  onDismissRequest: () -> Unit,
  primaryButtonText: String,
  onPrimaryButtonClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  AlertDialogImpl(
    modifier = modifier,
    visible = visible,
    error = error,
    skipPartiallyExpanded = false,
    primaryButtonText = primaryButtonText,
    onPrimaryButtonClick = onPrimaryButtonClick,
    optionalButtonText = null,
    onOptionalButtonClick = { },
    onDismissRequest = onDismissRequest,
  )
}

/**
 * Two-button variant. The secondary text becomes an outlined button placed left of the primary
 * one. Unlike AlertDialog, it passes skipPartiallyExpanded as true.
 */
@Composable
fun AlertDialogWithSecondaryButton(
  visible: Boolean,
  error: TorriLorErrorUiEntity,
  onDismissRequest: () -> Unit,
  primaryButtonText: String,
  onPrimaryButtonClick: () -> Unit,
  secondaryButtonText: String,
  onSecondaryButtonClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  AlertDialogImpl(
    modifier = modifier,
    visible = visible,
    error = error,
    skipPartiallyExpanded = true,
    primaryButtonText = primaryButtonText,
    onPrimaryButtonClick = onPrimaryButtonClick,
    optionalButtonText = secondaryButtonText,
    onOptionalButtonClick = onSecondaryButtonClick,
    onDismissRequest = onDismissRequest
  )
}

/**
 * Generic sheet shell. The caller's content comes first, then the button row. A null
 * optionalButtonText leaves only the primary button.
 */
@Composable
fun AlertDialogContent(
  modifier: Modifier = Modifier,
  visible: Boolean,
  skipPartiallyExpanded: Boolean,
  primaryButtonText: String,
  onPrimaryButtonClick: () -> Unit,
  optionalButtonText: String?,
  onOptionalButtonClick: () -> Unit,
  onDismissRequest: () -> Unit,
  content: @Composable ColumnScope.() -> Unit
) {
  BoxWithConstraints {
    // The height is read from the BoxWithConstraints scope, so it is the space available where
    // this composable is placed. It is captured before the sheet's lambda, where this refers to a
    // different scope.
    val maxHeight = this.maxHeight
    RydModalBottomSheet(
      isVisible = visible,
      onDismissRequest = onDismissRequest,
      skipPartiallyExpanded = skipPartiallyExpanded,
      modifier = modifier,
      windowInsets = { WindowInsets(0.dp) },
    ) {
      // The height cap comes first in the modifier chain, so it also bounds the paddings. For
      // example, 800dp of available height allows at most 560dp. The navigation bar inset is added
      // inside the theme paddings.
      Column(
        modifier = Modifier
          .heightIn(max = maxHeight * 0.7f)
          .padding(horizontal = RydTheme.dimensions.grid.medium)
          .padding(
            top = RydTheme.dimensions.grid.large,
            bottom = RydTheme.dimensions.grid.small
          )
          .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        content()

        Row(
          modifier = Modifier
            .padding(top = RydTheme.dimensions.grid.small),
          horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
          verticalAlignment = Alignment.Top,
        ) {
          // When both buttons are shown, each has weight 1f, so they split the row width equally.
          // When only the primary button is shown, it takes the whole row.
          optionalButtonText?.let {
            OutlinedButton(
              onClick = onOptionalButtonClick,
              modifier = Modifier.weight(1f),
              text = optionalButtonText,
            )
          }

          PrimaryButton(
            onClick = onPrimaryButtonClick,
            modifier = Modifier.weight(1f),
            text = primaryButtonText,
          )
        }
      }
    }
  }
}

/**
 * Builds the error body: an icon on the left, with the title above the message. The title and
 * message are passed through resolveUiText.
 */
@Composable
fun AlertDialogImpl(
  modifier: Modifier,
  visible: Boolean,
  error: TorriLorErrorUiEntity,
  skipPartiallyExpanded: Boolean,
  primaryButtonText: String,
  onPrimaryButtonClick: () -> Unit,
  optionalButtonText: String?,
  onOptionalButtonClick: () -> Unit,
  onDismissRequest: () -> Unit,
) {
  AlertDialogContent(
    modifier = modifier,
    visible = visible,
    skipPartiallyExpanded = skipPartiallyExpanded,
    primaryButtonText = primaryButtonText,
    onPrimaryButtonClick = onPrimaryButtonClick,
    optionalButtonText = optionalButtonText,
    onOptionalButtonClick = onOptionalButtonClick,
    onDismissRequest = onDismissRequest,
  ) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
      verticalAlignment = Alignment.Top,
    ) {
      // A null contentDescription marks the icon as decorative, so accessibility services rely on
      // the title text. The tint is the same fixed blue for every error.
      Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_error),
        contentDescription = null,
        modifier = Modifier.size(44.dp),
        tint = modernColors.blue.colorAtLevel(3),
      )

      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // The bottom padding separates the title from the message below it.
        Text(
          text = resolveUiText(error.title),
          modifier = Modifier.padding(bottom = RydTheme.dimensions.grid.small),
          color = RydTheme.colorTokens.text.default,
          style = RydTheme.typography.headline,
        )

        Text(
          text = resolveUiText(error.message),
          color = RydTheme.colorTokens.text.default,
          style = RydTheme.typography.body1,
        )
      }
    }
  }
}
