/*
 * Works out one info-bar state for the current car, where incognito takes priority over follow-me.
 * The view model registers as a listener when built and unregisters when cleared. Each change
 * callback checks incognito first and asks for follow-me only when incognito gives nothing. Each
 * refresh overwrites the published state and recomputes the active flag, so the last refresh run
 * decides what is shown.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.CoreModuleFollowMe
import com.cyvilio.native_tanktaler_android.core.CoreModuleIncognito
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.listeners.IFollowMeListener
import com.cyvilio.native_tanktaler_android.core.listeners.IIncognitoListener
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.map.data.model.InfoBarUIState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class InfoBarViewModel(
    private val thingsModule: CoreModuleThings,
    private val followMeModule: CoreModuleFollowMe,
    private val incognitoModule: CoreModuleIncognito,
    private val registry: CoreRegistry,
) : ViewModel(), IFollowMeListener, IIncognitoListener, ICarThingListener {

    /**
     * Holds NotActive until init runs the first refresh; uiState exposes it read-only to
     * observers.
     */
    private val mutableUiState: MutableStateFlow<InfoBarUIState> =
        MutableStateFlow(InfoBarUIState.NotActive)

    val uiState: StateFlow<InfoBarUIState> = mutableUiState.asStateFlow()

    // True while an incognito or follow-me state is shown.
    private var active: Boolean

    init {
        registry.listeners.add(this)
        active = false
        refreshIncognito()
        // Follow-me is only checked when incognito found no end time above zero, so incognito wins
        // when both are set.
        if (!active) {
            refreshFollowMe()
        }
    }

    /**
     * Removing the listener here stops callbacks from reaching a view model that has already been
     * cleared.
     */
    public override fun onCleared() {
        registry.listeners.remove(this)
    }

    override fun onCarThingChanged() {
        active = false
        refreshIncognito()
        if (!active) {
            refreshFollowMe()
        }
    }

    override fun onIncognitoChanged() {
        refreshIncognito()
        if (!active) {
            refreshFollowMe()
        }
    }

    override fun onFollowMeChanged() {
        refreshIncognito()
        if (!active) {
            refreshFollowMe()
        }
    }

    /**
     * A missing car id or an end time of zero or less gives NotActive, so an end time of 0 hides
     * the bar.
     */
    private fun refreshIncognito() {
        mutableUiState.value =
            thingsModule.currentCarId?.let { incognitoModule.getEndTime(it) }
                ?.takeIf { it > 0L }
                ?.let { InfoBarUIState.ActiveIncognito(it) }
                ?: InfoBarUIState.NotActive
        active = mutableUiState.value !is InfoBarUIState.NotActive
    }

    /**
     * Follows the same rules as refreshIncognito, reading only endTimeStamp from the state
     * returned for the car id with true.
     */
    private fun refreshFollowMe() {
        mutableUiState.value =
            thingsModule.currentCarId?.let { followMeModule.getFollowMeState(it, true).endTimeStamp }
                ?.takeIf { it > 0L }
                ?.let { InfoBarUIState.ActiveFollowMe(it) }
                ?: InfoBarUIState.NotActive
        active = mutableUiState.value !is InfoBarUIState.NotActive
    }
}
