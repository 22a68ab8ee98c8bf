/*
 * Exposes core state as a StateFlow for reading or collecting.
 */
package com.cyvilio.native_tanktaler_android.core.currentCoreState

import kotlinx.coroutines.flow.StateFlow

interface CurrentCoreStateProvider {
    fun getStateFlow(): StateFlow<CurrentCoreState>
}
