/*
 * Shows a Material 3 bottom sheet whose opening and closing follow the visible flag, keeping it on
 * screen until the closing animation ends. A private flag controls whether the sheet is composed
 * at all. A side effect starts show() or hide() whenever visible changes. The content sits in a
 * column limited to 70% of the available height.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.launch

@Composable
fun LegacyModalBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    contentWindowInsets: @Composable () -> WindowInsets,
    content: @Composable (ColumnScope.() -> Unit),
) {
    // Keeps the sheet in composition until the hide animation has finished.
    var visibleStateInternal by remember { mutableStateOf(visible) }
    // Show and hide run in this scope, not the effect's own, so a hide already running keeps going
    // when visible flips and the effect restarts.
    val scope = rememberCoroutineScope()
    // Gives the completion callback the latest visible value, not the one captured when that hide
    // was launched.
    val currentVisible by rememberUpdatedState(visible)
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    val properties = ModalBottomSheetProperties(shouldDismissOnBackPress = true)
    val state =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { it != SheetValue.Hidden }
        )

    // Composition is turned on before show() so the sheet exists to animate, and turned off only
    // when hide() completes or is cancelled while visible is still false, so the closing animation
    // is not cut off.
    LaunchedEffect(visible) {
        if (visible) {
            visibleStateInternal = true
            scope.launch { state.show() }
        } else {
            scope
                .launch { state.hide() }
                .invokeOnCompletion { if (!currentVisible) visibleStateInternal = false }
        }
    }

    // Nothing is composed once the closing animation is over.
    if (!visibleStateInternal) return

    BoxWithConstraints {
        // The height is read here, outside the sheet, so the cap below uses the space this
        // composable is given.
        val maxHeight = this.maxHeight
        val contentColor = RydTheme.colors.onBackground
        val containerColor = RydTheme.colors.background

        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            sheetState = state,
            shape = shape,
            containerColor = containerColor,
            contentColor = contentColor,
            dragHandle = null,
            contentWindowInsets = contentWindowInsets,
            properties = properties,
        ) {
            Column(
                modifier = Modifier
                    .heightIn(max = maxHeight * (0.7f))
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
                    .navigationBarsPadding(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                content()
            }
        }
    }
}
