/*
 * Keeps a Compose state flag for whether navigation is shown, starting visible. setVisibility
 * swaps in a new VisibilityState, and composables reading visibility observe the change.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class NavigationVisibilityViewModel : ViewModel() {
    private val visibilityState: MutableState<VisibilityState> = mutableStateOf(VisibilityState(true))
    val visibility: MutableState<VisibilityState> = visibilityState
    fun setVisibility(isVisible: Boolean) {
        visibilityState.value = VisibilityState(isVisible)
    }
}
