/*
 * Single-method callbacks for screens: each captures Compose state, callbacks or a view model and
 * does its work when a UI element invokes it. Some first update a MutableState and then forward an
 * event, so the new state is already in place when the callback runs. Others compute values: a
 * height in Dp that shrinks as the content scrolls but never drops below a minimum, and a camera
 * move that runs only once, with a zoom chosen by map type. Sign-in follows the same
 * validate-then-submit order as RegistrationSubmitAction.
 */
package app.ui.actions

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.max
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.FirebaseScreenName
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PasswordState
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapScreenState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details.navigateToStation
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItem
import com.cyvilio.native_tanktaler_android.main.common.navigation.BottomNavigationItemWithDeepLinks
import com.cyvilio.native_tanktaler_android.main.common.navigation.MainFeature
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel

class ThingIdConfirmAction(
    private val isVisible: MutableState<Boolean>,
    private val country: MutableState<String?>,
    private val status: MutableState<String?>,
    private val event: (TorriLorScreensUIEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        isVisible.value =
            false

        // The pending country value is copied into status, and the event is sent only when that
        // value is non-null; the visibility flag is set to false in both cases.
        status.value =
            country.value

        status.value?.also {
            event(TorriLorScreensUIEvent.UpdateThingId(it))
        }
    }
}

class ReportProblemAction(
    private val count: (TorriLorScreensUIEvent) -> Unit,
    private val events: SnapshotStateList<*>,
    private val onComplete: () -> Unit,
    private val description: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        count(
            TorriLorScreensUIEvent
                .ReportProblem(events)
        )

        onComplete()

        // Clearing comes after the event and after onComplete, so both run while the list still
        // holds its entries; ReportProblem was given this same list instance.
        events.clear()

        description.value =
            false
    }
}

class NavigateToStationAction(
    private val brand: Context,
    private val stationCallback: (TorriLorScreensUIEvent) -> Unit,
    private val events: TorriLorUIStateEntity.EvPlugSelection,
    private val entity: TorriLorStaticUIEntity,
) : () -> Unit {
    override fun invoke() {
        // Same navigation as ClearStateAndNavigateToStationAction, except that no main view state
        // is cleared first.
        navigateToStation(brand, stationCallback, events.poiLocation, entity.brandName)
    }
}

class BottomNavigationSelectAction(
    private val entity: BottomNavigationItemWithDeepLinks,
    private val events: MainViewModel,
    private val description: (MainFeature) -> Unit,
    private val mainViewUiState: MutableState<BottomNavigationItem>,
) : () -> Unit {
    override fun invoke() {
        val item: BottomNavigationItem = entity.bottomNavigationItem
        // The selection is stored before analytics tracking and before the feature callback runs.
        mainViewUiState.value = item

        when (item) {
            BottomNavigationItem.History ->
                events.analyticsTracker.trackScreen(FirebaseScreenName.MAIN_HISTORY)

            BottomNavigationItem.Map ->
                events.analyticsTracker.trackScreen(FirebaseScreenName.MAIN_MAP)

            // News is reported to analytics under the campaigns screen name, not a news name.
            BottomNavigationItem.News ->
                events.analyticsTracker.trackScreen(FirebaseScreenName.MAIN_CAMPAIGNS)

            BottomNavigationItem.Profile ->
                events.analyticsTracker.trackScreen(FirebaseScreenName.MAIN_PROFILE)
        }

        description(item.feature)
    }
}

class ScrollOffsetDpProvider(
    private val density: Density,
    private val minHeightPx: MutableIntState,
    private val scrollState: ScrollState,
    private val heightPx: MutableIntState,
) : () -> Dp {
    override fun invoke(): Dp {
        val minHeight: Int = minHeightPx.intValue

        // Larger of the minimum height and the height reduced by half the scroll offset
        return with(density) {
            // Example: height 400 px, scroll 300 px and minimum 150 px give 400 - 150 = 250 px,
            // which wins. At scroll 500 the result ties with the minimum at 150 px, and past that
            // the minimum holds. Halving uses integer division, so a scroll of 301 also subtracts
            // 150.
            max(
                minHeight.toDp(),
                (heightPx.intValue - scrollState.value / 2).toDp(),
            )
        }
    }
}

class TwoValueSubmitAction(
    private val onConfirm: (String?, String?) -> Unit,
    private val event: () -> Unit,
    private val firstValue: MutableState<String?>,
    private val secondValue: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Both current values are forwarded even if null, and only then does the follow-up
        // callback run.
        onConfirm(firstValue.value, secondValue.value)

        event()
    }
}

class InitialCameraMoveAction(
    private val entity: MapCameraSettings,
    private val mapScreenState: MapScreenState,
    private val event: CameraPositionState,
    private val events: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The boolean state is a done flag, set only after the move, so the camera is positioned
        // on the first call alone and later calls do nothing.
        if (!events.value) {
            // EV maps always zoom to 16; fuel maps use 13.2 unless the saved zoom is higher. For
            // example, a saved 15 gives 15 and a saved 10 gives 13.2.
            val zoom: Float
                = when (mapScreenState.mapMode.mapType) {
                    MapType.EV ->
                        16f

                    MapType.FUEL ->
                        13.2f
                            .coerceAtLeast(
                                minimumValue = entity.zoom.toFloat()
                            )
                }

            val update: CameraUpdate =
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(
                        LatLng(
                            entity.lat,
                            entity.lon
                        ),
                        zoom,
                    )
                )

            // move jumps the camera to the saved latitude and longitude at that zoom, without
            // animation.
            event.move(update)

            events.value =
                true
        }
    }
}

class SignInSubmitAction(
    private val emailState: EmailState,
    private val passwordState: PasswordState,
    private val keyboardController: SoftwareKeyboardController?,
    private val onSubmit: (String, String) -> Unit,
) : () -> Unit {
    /**
     * Both validations run before the checks, the keyboard is hidden only when both fields are
     * valid, and submit receives email first, then password.
     */
    override fun invoke() {
        emailState.validate()
        passwordState.validate()
        if (passwordState.isValid() && emailState.isValid()) {
            keyboardController?.hide()
            onSubmit(emailState.text, passwordState.text)
        }
    }
}
