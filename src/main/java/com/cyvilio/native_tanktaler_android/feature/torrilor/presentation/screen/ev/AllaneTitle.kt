/*
 * Renders the Allane entry's title as one subtitle-styled text with large vertical grid padding.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid

@Composable
 fun AllaneTitle(allane: TorriLorUIStateEntity.Allane) {
    // The text comes straight from the passed entity, so recomposing with a new Allane value
    // updates it.
    Text(
        text = allane.title,
        modifier = Modifier.padding(vertical = RydGrid.large),
        color = RydTheme.colorTokens.text.default,
        style = RydTheme.typography.subtitle
    )
}
