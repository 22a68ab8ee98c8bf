package com.cyvilio.native_tanktaler_android.main.presentation.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A [UiText] resolver.
 */
@Composable
fun resolveUiText(uiText: UiText): String =
    when (uiText) {
        is UiText.Text -> uiText.text
        is UiText.Resource -> stringResource(uiText.resId)
        is UiText.ResourceWithArgs -> stringResource(uiText.resId, *uiText.formatArgs.toTypedArray())
    }
