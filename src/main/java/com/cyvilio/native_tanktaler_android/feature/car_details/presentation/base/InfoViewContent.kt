/*
 * Wraps a title string as list item content, rendering it with InfoView and holding no other
 * state.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class InfoViewContent(private val title: String) : BaseItemContent {
    @Composable
    override fun LazyItemScope.Content() {
        InfoView(title)
    }
}
