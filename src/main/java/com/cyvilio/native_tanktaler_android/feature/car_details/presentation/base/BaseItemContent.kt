package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * One card of the car details list: DetailsView adds each as a LazyColumn item.
 */
interface BaseItemContent {
    @Composable
    fun LazyItemScope.Content()
}

/**
 * Closes the car details list with a blank row of one screen padding.
 */
@Composable
fun EmptyRowPlaceholder() {
    Spacer(modifier = Modifier.fillMaxWidth().height(RydTheme.dimensions.screenPadding))
}
