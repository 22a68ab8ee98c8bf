/*
 * Exposes the follow-me status of one car thing as a state flow and one-off request outcomes as an
 * event flow. Construction registers the object with the core registry and seeds the state from
 * the core module's follow-me info, and each later core change notification recomputes it the same
 * way. Start, stop and extend requests go to the core module with this object as the callback, and
 * each failure both refreshes the state and emits an event. unregisterFromCore, run from
 * onCleared, removes the registration.
 */
package com.cyvilio.native_tanktaler_android.feature.follow_me

import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe.IProlongFollowMeModeListener
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe.IQuitFollowMeModeListener
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe.IStartFollowMeListener
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.IFollowMeListener
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIEvent
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIEvent.ExtendFailed
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIEvent.StartFailed
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIEvent.StartSuccess
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIEvent.StopFailed
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIState
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIState.Active
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIState.NotActive
import com.cyvilio.native_tanktaler_android.feature.follow_me.model.FollowMeUIState.Starting
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class FollowMeViewModel(
    private val carThingId: String,
    private val coreModuleFollowMe: CoreModuleFollowMe,
    private val coreRegistry: CoreRegistry
) : ViewModel(),
    IFollowMeListener,
    IStartFollowMeListener,
    IQuitFollowMeModeListener,
    IProlongFollowMeModeListener {

    private val mutableState = MutableStateFlow<FollowMeUIState>(NotActive)
    /**
     * With no replay, one buffer slot and DROP_OLDEST, tryEmit never fails: a slow collector sees
     * only the newest event, and events sent while nobody collects are lost.
     */
    private val eventFlow    = MutableSharedFlow<FollowMeUIEvent>(
        replay                = 0,
        extraBufferCapacity   = 1,
        onBufferOverflow      = BufferOverflow.DROP_OLDEST
    )

    val state  = mutableState.asStateFlow()  // StateFlow<FollowMeUIState>
    val events = eventFlow.asSharedFlow()

    init {
        coreRegistry.followMeListeners.add(this)
        // Seeds the state at once instead of waiting for the first change notification.
        updateState()
    }

    fun unregisterFromCore() {
        coreRegistry.followMeListeners.remove(this)
    }

    override fun onCleared() {
        unregisterFromCore()
    }

    fun stopFollowMe() {
        coreModuleFollowMe.quitFollowMe(carThingId, this)
    }

    fun extendFollowMe() {
        coreModuleFollowMe.prolongFollowMe(carThingId, this)
    }

    override fun onFollowMeChanged() {
        updateState()
    }

    private fun updateState() {
        // A non-positive end time means follow-me is not running
        val endTime       = coreModuleFollowMe.getFollowMeInfoForThing(carThingId, true).endTimeStamp.takeIf { it > 0 }
        val shareableLink = coreModuleFollowMe.getFollowMeInfoForThing(carThingId, true).getLink()

        // For example, an endTimeStamp of 0 becomes null and gives NotActive, while any positive
        // timestamp gives Active with that time and link. A Starting state is always replaced
        // here.
        mutableState.value = when {
            endTime != null -> Active(endTime, shareableLink)
            else            -> NotActive
        }
    }

    fun startFollowMe() {
        // Only NotActive allows a start, so repeated taps while Starting or Active send no second
        // request. Starting lasts until the next state refresh, which onStartSuccess does not
        // perform itself.
        if(mutableState.value == NotActive) {
            mutableState.value = Starting
            coreModuleFollowMe.startFollowMe(carThingId, this)
        }
    }

    override fun onStartSuccess() {
        // The link in the event comes from a fresh core read, not from the current state.
        val shareableLink = coreModuleFollowMe.getFollowMeInfoForThing(carThingId, true).getLink()

        eventFlow.tryEmit(StartSuccess(shareableLink))
    }

    override fun onStartFailed() {
        // Refreshing replaces Starting, so after a failure with no end time the state is NotActive
        // again and startFollowMe accepts a retry.
        updateState()

        eventFlow.tryEmit(StartFailed)
    }

    override fun onProlongSuccess() {
    }

    override fun onProlongFailed() {
        updateState()

        eventFlow.tryEmit(ExtendFailed)
    }

    override fun onQuitSuccess() {
    }

    override fun onQuitFailed() {
        updateState()

        eventFlow.tryEmit(StopFailed)
    }
}
