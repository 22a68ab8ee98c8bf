/*
 * Shows a single indeterminate circular progress indicator, centered both ways, inside the base
 * screen with no action button; it takes no parameters and holds no state.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.modern

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PaymentProcessingScreen() {
    TorriLorBaseScreen(onActionClick = null) {
        // Padding comes before fillMaxSize, so the column fills what remains and centers the
        // spinner within it.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = RydTheme.dimensions.screenPadding
                )
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            CircularProgressIndicator()
        }
    }
}
