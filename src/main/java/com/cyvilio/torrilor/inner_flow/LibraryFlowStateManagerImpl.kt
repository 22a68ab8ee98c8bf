/*
 * Holds the order flow data and the user's property selection in two state flows. Each flow is
 * changed only through its own mutex-guarded read-compute-swap update. The public update methods
 * block the calling thread with runBlocking until the new value is stored. flowData and
 * historyFlow start eagerly in the given scope. historyFlow emits a new entry only when the order
 * inside the flow data changes.
 */
package com.cyvilio.torrilor.inner_flow

import com.cyvilio.torrilor.inner_flow.models.HistoryStateItem
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.UserPropertiesSelection
import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LibraryFlowStateManagerImpl(scope: CoroutineScope) : LibraryOrderFlowDataStateManager {

    private val flowDataMutex = Mutex()

    private val flowDataState = MutableStateFlow(OrderFlowData())

    private val selectionMutex = Mutex()

    private val sharingStarted = SharingStarted.Eagerly

    /**
     * Readers see only values that differ by equals. An update whose block returns an equal
     * OrderFlowData emits nothing.
     */
    override val flowData: StateFlow<OrderFlowData> = flowDataState
        .asStateFlow()
        .distinctUntilChangedBy { flowData -> flowData }
        .stateIn(scope, sharingStarted, flowDataState.value)

    // Emits a history entry for each distinct order of the flow data
    val historyFlow: StateFlow<HistoryStateItem?> = flowDataState
        .distinctUntilChangedBy { it.order }
        .map { HistoryStateItem(it.order, it) }
        .stateIn(scope, sharingStarted, null)

    val selectionState = MutableStateFlow(UserPropertiesSelection())

    /**
     * The block runs while flowDataMutex is held, so it must not call updateFlowDataWith itself.
     * Mutex is not reentrant, and the nested call would wait forever.
     */
    private suspend fun suspendUpdateFlowData(block: OrderFlowData.() -> OrderFlowData) {
        flowDataMutex.withLock {
            // Stores the block's result for the current value; the loop repeats only if the
            // value changes between the read and the swap.
            do {
                val value = flowDataState.value
            } while (!flowDataState.compareAndSet(value, value.block()))
        }
    }

    /**
     * This follows the same pattern for the selection. The mutex makes callers of this class take
     * turns, while compareAndSet still catches a direct write to the public selectionState between
     * the read and the swap.
     */
    private suspend fun suspendUpdateUserSelection(block: UserPropertiesSelection.() -> UserPropertiesSelection) {
        selectionMutex.withLock {
            do {
                val value = selectionState.value
            } while (!selectionState.compareAndSet(value, value.block()))
        }
    }

    /**
     * Reads without taking the mutex, so an update in progress may store a newer value right after
     * this returns.
     */
    override fun getFlowData(): OrderFlowData = flowDataState.value

    override fun getUserSelection(): UserPropertiesSelection = selectionState.value

    /**
     * Blocks the caller until the block's result is stored. Updates from different threads run one
     * after another in the order they acquire the mutex.
     */
    override fun updateFlowDataWith(block: OrderFlowData.() -> OrderFlowData) {
        runBlocking {
            suspendUpdateFlowData(block)
        }
    }

    override fun updateUserSelectionWith(block: UserPropertiesSelection.() -> UserPropertiesSelection) {
        runBlocking {
            suspendUpdateUserSelection(block)
        }
    }
}
