/*
 * Draws a 1 dp full-width divider in the theme's separator colour. Padding comes before background
 * in the chain, so the coloured line is inset by two spacing units at each end.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ReferralsSeparator() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(horizontal = RydTheme.dimensions.spacing * 2)
            .background(RydTheme.colorTokens.global.separator)
    )
}
