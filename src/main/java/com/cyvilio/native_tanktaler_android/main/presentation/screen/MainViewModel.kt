/*
 * Holds the app-wide UI state as a StateFlow and passes the navigator's requests and the shared
 * navigation state through to the UI. Opening a TorriLor payment from a POI id runs in order:
 * isLoading is set, POI details load on the IO dispatcher, and on success a Triggered event is
 * stored. The UI must then call onNavigationToPoiEventHandled, which returns the event to Consumed
 * so it is not handled twice.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiModalEvent
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.common.navigation.NavigationState
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.native_tanktaler_android.main.presentation.state.MainAppState
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(
    val navigator: AppNavigator,
    private val analyticsTracker: AnalyticsTracker,
    navigationState: NavigationState,
    private val poiDetailsInteractor: PoiDetailsInteractor,
    private val dispatcherProvider: CoroutinesDispatcherProvider
) : ViewModel() {
    val flow = navigator.navigationRequests
    val navigationState = navigationState.navigationStateRef

    /**
     * Starts with no pending POI event and the legacy theme. update is an atomic
     * read-modify-write, so changes made from the IO coroutine and from the main thread do not
     * overwrite each other's fields.
     */
    internal val mutableAppState = MutableStateFlow(
        MainAppState(
            isLoading = false,
            processNavigationToPoiEvent = StateEvent.Consumed,
            useModernTheme = false
        )
    )
    val appState = mutableAppState.asStateFlow()


    /**
     * Only records an analytics event and does not change navigation.
     */
    fun tryPopNestedScreen() {
        analyticsTracker.trackEvent("AnalyticsScreen")
    }

    fun onBackPressed() {
        navigator.navigateBack()
    }

    fun onNavigationToPoiEventHandled() {
        mutableAppState.update { it.copy(processNavigationToPoiEvent = StateEvent.Consumed) }
    }

    fun generateTorriLorNavigationFromId(
        poiId: String,
        fromDeeplink: String?,
        topUpType: TopUpType
    ) {
        mutableAppState.update { it.copy(isLoading = true) }

        viewModelScope.launch(dispatcherProvider.io) {
            // getOrNull turns a failed load into null, so on failure only isLoading is cleared and
            // no event is emitted.
            val result = poiDetailsInteractor.loadPoiDetailsAsync(poiId).getOrNull()
            if (result != null) {
                val currentCar = Session.currentCar
                // With no current car the car id is an empty string, and a null partner name is
                // also sent as an empty string.
                val poiModalEvent = PoiModalEvent.TorriLorPaymentEvent(
                    currentCar?.id.orEmpty(),
                    result.brand,
                    result.id,
                    result.isWithoutDisplay,
                    result.partnerName ?: "",
                    topUpType,
                    fromDeeplink
                )
                mutableAppState.update {
                    it.copy(
                        isLoading = false,
                        processNavigationToPoiEvent = StateEvent.Triggered(poiModalEvent)
                    )
                }
            } else {
                mutableAppState.update { it.copy(isLoading = false) }
            }
        }
    }
}
