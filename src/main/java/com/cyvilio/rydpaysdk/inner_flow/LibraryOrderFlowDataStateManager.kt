/*
 * Holds the order flow data and the user's property selection; readers observe flowData or take
 * snapshots, and writers pass lambdas that map the current value to a new one.
 */
package com.cyvilio.rydpaysdk.inner_flow

import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import kotlinx.coroutines.flow.StateFlow

/**
 * High-level manager of the order data inside the library flow.
 */
interface LibraryOrderFlowDataStateManager {
    val flowData: StateFlow<OrderFlowData>

    fun getFlowData(): OrderFlowData

    fun getUserSelection(): UserPropertiesSelection

    fun updateFlowDataWith(block: OrderFlowData.() -> OrderFlowData)

    fun updateUserSelectionWith(block: UserPropertiesSelection.() -> UserPropertiesSelection)
}
