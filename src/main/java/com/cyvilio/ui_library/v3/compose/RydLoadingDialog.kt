/*
 * Shows a modal dialog with an indeterminate Material circular progress indicator while visible is
 * true; when it is false, the Dialog leaves composition and closes. Stroke width and tint are
 * resolved outside the Dialog and captured by the AndroidView factory. A DisposableEffect keyed on
 * the dialog window provider saves the window dim amount and restores it on dispose.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.colors.colorAtLevel
import com.cyvilio.ui_library.compose.theme.modernColors
import kotlin.math.roundToInt

@Composable
fun RydLoadingDialog(
  visible: Boolean,
  onDismiss: (() -> Unit)?,
) {
  val density = LocalDensity.current
  // trackThickness takes whole pixels, so the stroke is converted here; at density 2.5, 4 dp
  // becomes 10 px.
  val strokeWidth = with(density) { 4.dp.toPx() }
  val tintColor = modernColors.gray.colorAtLevel(7)

  if (visible) {
    // Back press dismisses only when onDismiss is non-null, and outside taps never dismiss, so
    // with a null callback only visible = false closes the dialog.
    Dialog(
      onDismissRequest = { onDismiss?.invoke() },
      properties = DialogProperties(dismissOnBackPress = onDismiss != null, dismissOnClickOutside = false),
      content = {
        val view = LocalView.current
        val parent = view.parent as? DialogWindowProvider
        DisposableEffect(parent) {
          // This is null when the view's parent is not a DialogWindowProvider or has no window,
          // and then nothing is restored on dispose.
          val previousDimAmount = parent?.window?.attributes?.dimAmount
          // Restore the dialog window's dim amount when leaving the composition
          onDispose {
            if (previousDimAmount != null) {
              parent?.window?.setDimAmount(previousDimAmount)
            }
          }
        }
        AndroidView(
          factory = { context ->
            CircularProgressIndicator(context).apply {
              isIndeterminate = true
              setIndicatorColor(tintColor.toArgb())
              trackThickness = strokeWidth.roundToInt()
            }
          },
          modifier = Modifier.size(RydTheme.dimensions.grid.indicatorSize),
        )
      },
    )
  }
}
