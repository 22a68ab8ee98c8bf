/*
 * Shows an indeterminate platform ProgressBar, tinted with the theme's primary colour and centred
 * in all the space the caller's modifier allows. It serves as a loading placeholder.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen

import android.content.res.ColorStateList
import android.widget.ProgressBar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
) {
    // The colour is read in the composable body because the factory lambda below is not
    // composable.
    val color = RydTheme.colors.primary.toArgb()

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The factory builds the ProgressBar once when the view is created.
        AndroidView(
            factory = { context ->
                ProgressBar(context).apply {
                    // Only the indeterminate tint is set, so the spinner takes the primary colour.
                    indeterminateTintList = ColorStateList.valueOf(color)
                }
            },
            modifier = Modifier.size(RydTheme.dimensions.spacing * 6),
        )
    }
}
