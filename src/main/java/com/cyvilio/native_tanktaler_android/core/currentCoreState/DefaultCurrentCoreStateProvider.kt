/*
 * Merges login status and loading activity from the core and its modules into one
 * CurrentCoreState. It listens for user, account, event, car-thing and campaign changes, and each
 * callback recomputes only the fields it affects before writing a new snapshot. User and account
 * changes refresh both the login fields and loading, while the others refresh only loading. When a
 * snapshot differs from the previous one, the registry's core-state listeners are visited, and the
 * StateFlow serves collectors.
 */
package com.cyvilio.native_tanktaler_android.core.currentCoreState

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount
import com.cyvilio.native_tanktaler_android.core.CoreModuleCampaigns
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.listeners.IAccountListener
import com.cyvilio.native_tanktaler_android.core.listeners.ICampaignsListener
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DefaultCurrentCoreStateProvider :
    IUserListener,
    IAccountListener,
    IEventListener,
    ICarThingListener,
    ICampaignsListener,
    CurrentCoreStateProvider {
    /**
     * All six lateinit references must be assigned before any callback fires, or reading them
     * throws UninitializedPropertyAccessException.
     */
    @Suppress("PropertyName")
    lateinit var core: Core
    @Suppress("PropertyName")
    lateinit var coreRegistry: CoreRegistry
    @Suppress("PropertyName")
    lateinit var coreModuleAccount: CoreModuleAccount
    @Suppress("PropertyName")
    lateinit var coreModuleEvents: CoreModuleEvents
    @Suppress("PropertyName")
    lateinit var coreModuleThings: CoreModuleThings
    @Suppress("PropertyName")
    lateinit var coreModuleCampaigns: CoreModuleCampaigns
    /**
     * Starts with every flag false, so readers see logged out and not loading until the first
     * callback.
     */
    private val mutableState =
        MutableStateFlow(
            CurrentCoreState(
                false,
                false,
                false,
            ),
        )
    private val state = mutableState.asStateFlow()

    /**
     * Updates the loading state, setting the value of the mutable state to be loading if any module is loading, and
     * not loading if all modules' load operations are finished or haven't started.
     */
    private fun updateLoading() {
        // A null job counts as idle through ?.isActive == true; for example, a null accountJob
        // with an active featuresJob gives true. Only the DEFAULT event filter's active requests
        // are counted.
        val isLoading =
            coreModuleAccount.accountJob?.isActive == true
                || coreModuleAccount.featuresJob?.isActive == true
                || coreModuleCampaigns.isLoading
                || coreModuleEvents.getLoadState(EventFilter.DEFAULT).activeRequests > 0
                || coreModuleThings.isFetchingCarThing
        // The login fields are copied unchanged, so this update touches only isLoading.
        val previousState = mutableState.value
        val newState =
            CurrentCoreState(
                isLoading = isLoading,
                isLoggedIn = previousState.isLoggedIn,
                isTempPasswordNeedsChanging = previousState.isTempPasswordNeedsChanging,
            )
        mutableState.value = newState
        // Listeners are visited only on a real change, so repeated callbacks with the same outcome
        // stay silent.
        if (previousState != newState) {
            coreRegistry.coreStateListeners.visitAll(coreRegistry.coreStateVisitor)
        }
    }

    private fun updateCoreState() {
        val isLoggedIn = core.session != null
        val isTempPasswordNeedsChanging = core.tempPasswordNeedsChanging
        // isLoading is kept from the last snapshot, because updateLoading owns that field.
        val previousState = mutableState.value
        val newState =
            CurrentCoreState(
                isLoading = previousState.isLoading,
                isLoggedIn = isLoggedIn,
                isTempPasswordNeedsChanging = isTempPasswordNeedsChanging,
            )
        mutableState.value = newState
        if (previousState != newState) {
            coreRegistry.coreStateListeners.visitAll(coreRegistry.coreStateVisitor)
        }
    }

    override fun onUserChanged() {
        // Login fields update first, then loading; if both change, listeners are visited twice,
        // once per step.
        updateCoreState()
        updateLoading()
    }

    override fun onAccountChanged() {
        updateCoreState()
        updateLoading()
    }

    /**
     * Event, car-thing and campaign callbacks affect only loading, so the login fields are left
     * alone.
     */
    override fun onEventReceived() {
        updateLoading()
    }

    override fun onEventFailed() {
        updateLoading()
    }

    override fun onCarThingChanged() {
        updateLoading()
    }

    override fun onCampaignsChanged() {
        updateLoading()
    }

    /**
     * Read-only view of mutableState; writing an equal value does not re-emit to collectors.
     */
    override fun getStateFlow(): StateFlow<CurrentCoreState> {
        return state
    }

    /**
     * Prints the current snapshot through the data class's generated toString.
     */
    override fun toString(): String {
        return mutableState.value.toString()
    }
}
