/*
 * Holds the incognito-mode UI state for one car and sends request outcomes as one-shot events. The
 * state is derived from the core module's end time for that car: a positive timestamp gives
 * Active, anything else gives NotActive, and every state also records whether the car's eCall is
 * active. The view model adds itself to the registry's incognito listeners on creation and removes
 * itself in onCleared, and each change notification recomputes the state. Start, extend and stop
 * requests go to the core module with callback objects; failures refresh the state and then emit
 * an event.
 */
package com.cyvilio.native_tanktaler_android.feature.incognito

import androidx.lifecycle.ViewModel

import com.cyvilio.native_tanktaler_android.core.CoreModuleIncognito
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.incognito.PutIncognitoModeRequestListener
import com.cyvilio.native_tanktaler_android.core.incognito.QuitIncognitoModeRequestListener
import com.cyvilio.native_tanktaler_android.core.listeners.IIncognitoListener
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.incognito.model.IncognitoUIEvent
import com.cyvilio.native_tanktaler_android.feature.incognito.model.IncognitoUIState

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class IncognitoViewModel(
    private val carThingId: String,
    private val coreModuleIncognito: CoreModuleIncognito,
    private val coreModuleThings: CoreModuleThings,
    private val coreRegistry: CoreRegistry
) : ViewModel(), IIncognitoListener, QuitIncognitoModeRequestListener {
    /**
     * The eCall flag is read during construction, and init then overwrites this value through
     * updateState.
     */
    private val mutableState = MutableStateFlow<IncognitoUIState>(IncognitoUIState.NotActive(this.isECallActive()))
    /**
     * With no replay and one extra slot that drops the oldest, tryEmit never suspends or fails,
     * but an event emitted while nothing collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<IncognitoUIEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val state: StateFlow<IncognitoUIState> = this.mutableState.asStateFlow()
    val events: SharedFlow<IncognitoUIEvent> = this.mutableEvents.asSharedFlow()

    /**
     * A successful start emits StartSuccess but leaves the state as Starting until updateState
     * runs again.
     */
    private val startIncognitoListener = object : PutIncognitoModeRequestListener {
        override fun onPutIncognitoModeSucceeded() {
            mutableEvents.tryEmit(
                value = IncognitoUIEvent.StartSuccess
            )
        }

        override fun onPutIncognitoModeFailed() {
            // The state is refreshed before the event, so collectors reacting to StartFailed
            // already see the corrected state.
            updateState()

            mutableEvents.tryEmit(
                value = IncognitoUIEvent.StartFailed
            )
        }
    }

    private val restartIncognitoListener = object : PutIncognitoModeRequestListener {
        // A successful extend changes no state and emits nothing here.
        override fun onPutIncognitoModeSucceeded() {

        }

        override fun onPutIncognitoModeFailed() {
            updateState()

            mutableEvents.tryEmit(
                value = IncognitoUIEvent.ExtendFailed
            )
        }
    }

    init {
        // This is paired with the removal in onCleared so the registry stops calling back into a
        // cleared view model.
        this.coreRegistry.incognitoListeners.add(this)
        this.updateState()
    }

    override fun onCleared() {
        this.coreRegistry.incognitoListeners.remove(this)
    }

    fun startIncognito() {
        // This is data-class equality, so the eCall flag must match too. For example, if the state
        // is NotActive(false) and eCall is now active, NotActive(true) differs and the request is
        // ignored, as are repeat taps while Starting or Active.
        if (this.mutableState.value == IncognitoUIState.NotActive(this.isECallActive())) {
            this.mutableState.value = IncognitoUIState.Starting(this.isECallActive())

            this.coreModuleIncognito.putIncognitoMode(
                this.carThingId,
                this.startIncognitoListener
            )
        }
    }

    fun stopIncognito() {
        // No Stopping state is set, so the state changes only through a change notification or a
        // failure.
        this.coreModuleIncognito.quitIncognitoMode(this.carThingId, this)
    }

    /** Adds another period to the running one. */
    fun extendIncognito() {
        // Unlike start, there is no state guard and no Extending state.
        this.coreModuleIncognito.putIncognitoMode(this.carThingId, this.restartIncognitoListener)
    }

    override fun onQuitIncognitoModeSucceeded() {

    }

    override fun onQuitIncognitoModeFailed() {
        this.updateState()

        this.mutableEvents.tryEmit(
            value = IncognitoUIEvent.StopFailed
        )
    }

    override fun onIncognitoChanged() {
        this.updateState()
    }

    private fun updateState() {
        // A missing end time counts as 0, which gives NotActive.
        val timestamp = this.coreModuleIncognito.getIncognitoEndTime(this.carThingId) ?: 0L

        if (timestamp > 0L) {
            this.mutableState.value = IncognitoUIState.Active(this.isECallActive(), timestamp)
        } else {
            this.mutableState.value = IncognitoUIState.NotActive(this.isECallActive())
        }
    }

    /**
     * Returns false when the thing, its xCall aspect or its eCall state is absent.
     */
    private fun isECallActive(): Boolean {
        val thing = this.coreModuleThings.getCarThing(this.carThingId)
        val xCallAspect = thing?.xCallAspect()
        val xCallState = xCallAspect?.getECallState()

        return xCallState == CarThingFeatureXCall.XCallState.ACTIVE
    }
}
