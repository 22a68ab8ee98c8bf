package com.cyvilio.torrilor.api.presentation.base.flow

import com.cyvilio.torrilor.api.core.utils.TopUpState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Internal holder class holding the data like an ordered processing state
 */
class OrderStateFlow {
    /**
     * Starts at None. Each assignment replaces the previous state.
     */
    val state = MutableStateFlow<TopUpState>(TopUpState.None)
}
