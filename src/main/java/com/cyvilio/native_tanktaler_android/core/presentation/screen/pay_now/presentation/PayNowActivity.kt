/*
 * Shows a Compose screen that lists nearby stations. The list is fed by two Koin-provided view
 * models, whose state flows are collected into Compose state. A station tap goes to the nearby
 * view model's startTorriLor. The screen acts only on one-shot events in that view model's state,
 * each handled through NavigationEventEffect with a matching consume call. One event opens
 * TorriLor with extras built from the chosen item and closes this screen. The other shows a toast
 * and closes it. Firebase in-app messages are suppressed whenever the screen resumes.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation

import com.phrase.android.sdk.renderPhrase
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.phrase.android.sdk.Phrase
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.presentation.TankTalerActivity
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem
import com.cyvilio.native_tanktaler_android.feature.map.data.model.DeviceLocationState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import com.cyvilio.native_tanktaler_android.main.presentation.utils.enableEdgeToEdge
import com.cyvilio.native_tanktaler_android.main.presentation.utils.KeepScreenOn
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists nearby stations around the device location; choosing one hands off to TorriLor and closes
 * this screen.
 */
class PayNowActivity : TankTalerActivity() {

    /**
     * Koin resolves this lazily on first access and ties it to the activity's ViewModelStore, so
     * the same instance survives configuration changes.
     */
    private val nearbyGasStationsViewModel: NearbyGasStationsViewModel by viewModel()
    private val deviceLocationViewModel: DeviceLocationViewModel by viewModel()

    /**
     * All UI state comes from the two view models, so a recreated activity redraws from their
     * current state rather than from the saved bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge(this)

        setContent {

            // Collection pauses while the lifecycle is below STARTED; on recomposition the latest
            // emitted value is read.
            val deviceLocation by deviceLocationViewModel.state.collectAsStateWithLifecycle()
            val nearbyGasStationsState by nearbyGasStationsViewModel.state.collectAsStateWithLifecycle()
            val nearbyGasStations = nearbyGasStationsState.gasStations

            KeepScreenOn(window)

            // After the event fires, consumeGoToMapEvent hands it back to the view model. The
            // handler shows a toast and closes the screen without opening any map.
            NavigationEventEffect(
                event = nearbyGasStationsState.processGoToMapEvent,
                onConsumed = { nearbyGasStationsViewModel.consumeGoToMapEvent() }
            ) {
                // Inside setContent, this refers to the activity, which serves as the Toast
                // context.
                Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_SHORT).show()
                finish()
            }

            // The handler receives the event's item and reads its id, display flag, partner name
            // and top-up type. Car data is read from Session at the moment the event fires, not
            // when the list was loaded.
            NavigationEventEffect(
                event = nearbyGasStationsState.processGoToTorriLor,
                onConsumed = { nearbyGasStationsViewModel.consumeGoToTorriLorEvent() }) { poiItem ->

                val torriLorBundle = TorriLorLauncher.createExtras(
                    poiId = poiItem.id,
                    carId = Session.currentCar?.id!!,
                    isWithoutDisplay = poiItem.isWithoutDisplay,
                    launchOrigin = TorriLorLauncher.LaunchOrigin.NEARBY,
                    partnerName = poiItem.partnerName ?: "",
                    topUpType = poiItem.topUpType
                )

                // Starting TorriLor before finish() removes this screen from the back stack, so back
                // from TorriLor skips it.
                startActivity(TorriLorLauncher.createIntent(this, torriLorBundle))
                finish()
            }

            renderPhrase(false) {
                MobileAppTheme {
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        containerColor = RydTheme.colors.background
                    ) { scaffoldPaddingValues ->
                        PayNowContent(
                            modifier = Modifier
                                .padding(scaffoldPaddingValues)
                                .consumeWindowInsets(scaffoldPaddingValues),
                            deviceLocation,
                            nearbyGasStations
                        )
                    }
                }
            }
        }
    }

    /**
     * This is a member of the activity, so it can call finish() and reach the view model directly
     * instead of taking them as parameters.
     */
    @Composable
    fun PayNowContent(
        modifier: Modifier,
        deviceLocation: DeviceLocationState,
        nearbyGasStations: List<NearbyPoiItem>
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Navigation bar
            RydNavBar(
                title = stringResource(R.string.eCharging),
                iconRes = R.drawable.close,
                onClick = { finish() },
            )

            Text(
                text = stringResource(R.string.nearby_gas_stations),
                modifier = Modifier
                    .padding(
                        start = RydTheme.dimensions.screenPadding,
                        top = RydTheme.dimensions.spacing * 2,
                        end = RydTheme.dimensions.screenPadding
                    )
                ,
                style = RydTheme.typography.subtitle,
                color = RydTheme.colors.onBackground
            )

            // Only the Available state yields a point: lat 48.1 and lon 11.5 become LatLng(48.1,
            // 11.5). Any other state gives null, and NearbyList receives no location.
            val home = (deviceLocation as? DeviceLocationState.Available)?.let { LatLng(it.lat, it.lon) }
            // Keyed on the view model, remember keeps one bound reference across recompositions
            // instead of creating a new one on each pass.
            val onStationClick = remember(nearbyGasStationsViewModel) { nearbyGasStationsViewModel::startTorriLor }

            NearbyList(location = home, gasStations = nearbyGasStations, onClick = onStationClick)
        }
    }

    /**
     * Because the suppression is set in onResume, it is applied again every time the screen
     * returns to the foreground, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true)
    }
}
