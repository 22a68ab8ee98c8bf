/*
 * Keeps the current PumpInfo in a state flow, with a read-only view and a snapshot getter.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PumpState(initialState: PumpInfo) {

    /**
     * This is public and mutable, so any holder can replace the value that state observers see.
     */
    val pumpInfoFlow: MutableStateFlow<PumpInfo> = MutableStateFlow(initialState)
    val state: StateFlow<PumpInfo> = pumpInfoFlow.asStateFlow()

    fun getPumpInfo(): PumpInfo = pumpInfoFlow.value

}
