/*
 * Shows a nullable country name as black body1 text; callers must pass a non-null value, because
 * the !! throws otherwise.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun CountryNameContent(
    text: String?
) {
    Text(
        text = text!!,
        color = Color.Black,
        style = RydTheme.typography.body1
    )
}
