package com.cyvilio.native_tanktaler_android.feature.news.presentation.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

// The content column is emitted inside the header column, below the nav bar and its spacer.
@Composable
internal fun NewsScaffold(title: String,
                          withBackBtn: Boolean = true,
                          actions: (@Composable () -> Unit)? = null,
                          content: @Composable () -> Unit) {
    // The header column fills the full size; the content column takes the height left under the
    // nav bar and its spacer, whatever the caller's parent layout.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(RydTheme.colors.background)
    ) {
        if (withBackBtn) {
            RydNavBar(
                title = title
            )
        } else {
            RydNavBar()
        }
        // Leaves a gap of two xxs units under the nav bar.
        Spacer(modifier = Modifier
            .height(RydTheme.dimensions.grid.extraSmall * 2)
            .fillMaxWidth())
        // Horizontal padding is asymmetric: l at the start and s at the end.
        Column(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(
                start = RydTheme.dimensions.grid.large,
                end = RydTheme.dimensions.grid.small
            )
        ) {
            // Optional actions come before the three-xxs spacer, so content always follows that
            // spacer.
            if (actions != null) {
                actions()
            }
            Spacer(modifier = Modifier
                .height(RydTheme.dimensions.grid.extraSmall * 3)
                .fillMaxWidth())
            content()
        }
    }
}
