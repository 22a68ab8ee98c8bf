/*
 * Preloading outcome: Trying carries progress, then it ends as Success or Failed.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

sealed class PreloadingUIState {
    data class Trying(
        val progress: Float,
    ) : PreloadingUIState()

    data object Success : PreloadingUIState()

    data object Failed : PreloadingUIState()
}
