/*
 * Shows a centered progress indicator across all the space it is given, embedding a classic view
 * inside Compose.
 */
package com.cyvilio.native_tanktaler_android.core.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.views.progress.RydProgressIndicator

@Preview
@Composable
fun showLoading() {
    // The color is read here during composition and turned into an ARGB int, because the factory
    // below runs as a plain lambda that takes an int tint.
    val loadingViewColor = RydTheme.colors.loadingView.toArgb()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // factory runs when the view is first created, so the tint and stroke width are set once;
        // no update lambda applies them again.
        AndroidView(
            factory = { context ->
                RydProgressIndicator(context).apply {
                    setTint(loadingViewColor)
                    setStrokeWidth(ViewUtils.dpToPx(context.resources, 4))
                }
            },
            modifier = Modifier.size(48.dp)
        )
    }
}
