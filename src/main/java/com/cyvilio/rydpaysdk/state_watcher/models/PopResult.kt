/*
 * Result of taking a state off the undo stack: nothing, or one state.
 */
package com.cyvilio.rydpaysdk.state_watcher.models

import com.cyvilio.torrilor.api.core.utils.TopUpState

sealed class PopResult {

    data object Empty : PopResult()

    data class Element(val topUpState: TopUpState) : PopResult()
}
