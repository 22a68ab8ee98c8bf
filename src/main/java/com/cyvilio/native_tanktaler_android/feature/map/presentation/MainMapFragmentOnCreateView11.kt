/*
 * Composable entry point that renders the fragment's MainMapContent and passes nothing else along.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.compose.runtime.Composable

internal class MainMapFragmentOnCreateView11(
    private val fragment: MainMapFragment,
) {
    @Composable
    operator fun invoke() { fragment.MainMapContent() }
}
