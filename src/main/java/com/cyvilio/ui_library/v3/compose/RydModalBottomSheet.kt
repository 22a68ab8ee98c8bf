/*
 * Shows a themed modal bottom sheet that opens and closes with the isVisible flag, so callers need
 * not add or remove it themselves. A local flag keeps the sheet composed while it animates out. An
 * effect keyed on isVisible starts the show or hide animation and clears that flag once hiding
 * ends. skipPartiallyExpanded decides whether the user may dismiss the sheet.
 */
package com.cyvilio.ui_library.v3.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyvilio.ui_library.compose.theme.RydTheme

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RydModalBottomSheet(
  isVisible: Boolean,
  onDismissRequest: () -> Unit,
  skipPartiallyExpanded: Boolean = true,
  modifier: Modifier = Modifier,
  windowInsets: @Composable () -> WindowInsets = { RydModalBottomSheetDefaults.modalBottomSheetWindowInsets() },
  sheetContent: @Composable ColumnScope.() -> Unit
) {
  // Starts equal to isVisible, so a sheet that starts visible is composed at once. It is set true
  // before showing and false only after the hide animation completes.
  val hideAnimation = remember { mutableStateOf(isVisible) }
  val coroutineScope = rememberCoroutineScope()
  // Read in the completion callback so it sees the latest isVisible. If the caller turns the sheet
  // back on during hiding, the sheet stays composed.
  val currentIsVisible = rememberUpdatedState(isVisible)

  val aubergineTheme = RydTheme.colorTokens

  val topCornerShape = RoundedCornerShape(
    topStart = 16.dp,
    topEnd = 16.dp,
    bottomEnd = 0.dp,
    bottomStart = 0.dp
  )
  // Back presses dismiss only when skipPartiallyExpanded is true (outside taps go through
  // confirmValueChange below).
  val modalProperties =
    ModalBottomSheetProperties(shouldDismissOnBackPress = skipPartiallyExpanded)

  // The state always skips the half-expanded position. The parameter only feeds
  // confirmValueChange, which accepts every requested change when true and refuses every one when
  // false.
  val sheetState =
    rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange = {
      skipPartiallyExpanded
    })

  LaunchedEffect(key1 = isVisible) {

    if (isVisible) {
      hideAnimation.value = true
      // Animations run in the composition scope, not the effect's own scope, so a running job
      // outlives the effect restarting on a new isVisible value.
      coroutineScope.launch {
        sheetState.show()
      }
    } else {
      // Keep the sheet composed until the hide animation has finished
      coroutineScope.launch {
        sheetState.hide()
      }.invokeOnCompletion { if (!currentIsVisible.value) hideAnimation.value = false }
    }
  }
  if (hideAnimation.value) {
    ModalBottomSheet(
      onDismissRequest = onDismissRequest,
      modifier = modifier,
      sheetState = sheetState,
      shape = topCornerShape,
      containerColor = aubergineTheme.global.background,
      contentColor = aubergineTheme.text.default,
      dragHandle = null,
      contentWindowInsets = windowInsets,
      properties = modalProperties
    ) {
      Column(modifier = Modifier.fillMaxWidth()) {
        sheetContent()
      }
    }
  }
}
