/*
 * Shows the details screen for one point of interest. It reads PoiDetailsViewModel's UI state flow
 * and its one-shot event flow, and uses MapViewModel only for its navigator. The UI state is
 * collected as a nullable value. Only the Data variant fills the scrolling list of detail sections
 * and the optional bottom action bar, and Loading hides the nav bar. Pull-to-refresh asks the view
 * model's interactor to reload the current POI. Events open external map navigation, a custom tab,
 * or the TorriLor payment activity.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.common.util.functions.MapNavigationLauncher
import com.cyvilio.native_tanktaler_android.core.common.util.functions.WebUtils
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GasStationDetails
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GoogleMapSnapShot
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.OrderInfo
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.PoiDetailsComponentSeparator
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.PoiOfferingsSection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.ReportProblemButton
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.StationOfflineNotice
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.openingHoursTable
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIEvent
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsOfferingsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PurchaseCarWashButton
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun PoiDetailsScreen(
    viewModel: PoiDetailsViewModel = koinViewModel(),
    mapViewModel: MapViewModel = koinViewModel()
) {
    // The initial value is null, so until the flow first emits, the screen renders with no content
    // and with the nav bar visible.
    val state = viewModel.uiState.collectAsState(initial = null)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts as true so the refresh indicator spins from the first frame. It is set back to false
    // only where the list content sees Data.
    val isRefreshing = remember { mutableStateOf(true) }
    val refreshingState = isRefreshing.value

    // Reloads only when the interactor holds a current POI id, passing null for the other two
    // arguments. With no id, nothing is requested, and the flag set to true here stays true until
    // Data is composed again.
    fun refresh() = scope.launch {
        isRefreshing.value = true
        with(viewModel.interactor) {
            val id = currentPoiId
            if (id != null) {
                loadPoiDetails(id, null, null)
            }
        }
    }

    // The pull state reads refreshingState, which is captured at this composition. Writing
    // isRefreshing therefore recomposes the screen and feeds the new value back in.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshingState,
        onRefresh = { refresh() }

    )
    // The constant key starts this collector once when the screen enters composition and keeps it
    // for the screen's lifetime. Each event is handled exactly once here, not on recomposition.
    LaunchedEffect(key1 = true) {
        viewModel.events.collect { event ->
            when (event) {
                // This event is received but deliberately causes no action.
                PoiDetailsUIEvent.WTFNoPoiLocationEvent -> {
                }

                is PoiDetailsUIEvent.OnNavigationEvent -> {
                    MapNavigationLauncher.openMap(
                        context = context,
                        latitude = event.latitude,
                        longitude = event.longitude,
                        name = event.brand,
                        address = event.address
                    )
                }

                is PoiDetailsUIEvent.OnOrderinoEvent -> {
                    WebUtils.openCustomTab(context, event.url, null)
                }

                is PoiDetailsUIEvent.TorriLorPaymentEvent -> {
                    // Builds the launch arguments for the payment activity, tagging POI_DETAILS as
                    // the launch origin.
                    val pumpInfo = PumpInfo(
                        poiId = event.poiId,
                        carId = event.carId,
                        launchOrigin = TorriLorLauncher.LaunchOrigin.POI_DETAILS,
                        isWithoutDisplay = event.isWithoutDisplay,
                        partnerName = event.partnerName,
                        topUpType = if (event.isEv)
                            TopUpType.EV
                        else if (event.isWash) {
                            TopUpType.WASH
                        } else
                            TopUpType.FUEL
                    )

                    // For redirect events the current screen is popped first, so that backing out
                    // of the payment activity does not return here.
                    if (event.isRedirect) {
                        mapViewModel.appNavigator.navigateBack()
                    }
                    context.startActivity(
                        TorriLorLauncher.createIntent(context, pumpInfo)
                    )
                }
            }
        }
    }

    // Any state other than Data, including null and Loading, yields null here, and all content
    // below is skipped.
    val contentData = state.value as? PoiDetailsUIState.Data

    val entity = contentData?.poiDetailsEntity

    val productsOffering = entity?.productsOffering
    val availableOffering = productsOffering as? PoiDetailsOfferingsEntity.Available
    val offerings = availableOffering?.offerings
    // This is null when offerings are unavailable. Kotlin's all returns true for an empty list, so
    // an Available entity with zero offerings counts as wash-only.
    val allWash = offerings?.all { offering ->
        offering.productGroup == ProductGroup.WASH
    }

    // Comparing with true turns the nullable result into false for the null case.
    val onlyWash = allWash == true

    // The title switches to the wash variant only when every listed offering is in the WASH group.
    val screenTitle = when (onlyWash) {
        true -> R.string.poi_details_screen_title_wash
        else -> R.string.poi_details_screen_title_default
    }


    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .background(RydTheme.colors.background)
    ) {
        Column {
            // The nav bar is hidden only during loading and shown for every other state, including
            // null.
            val isLoading = state.value is PoiDetailsUIState.Loading
            if (!isLoading) {
                RydNavBar(
                    title = stringResource(id = screenTitle),
                    iconRes = R.drawable.ryd_ic_arrow_left,
                    onClick = { mapViewModel.appNavigator.navigateBack() }
                )
            }
            // The weight makes the list take all the height left over after the nav bar and the
            // optional bottom bar.
            LazyColumn(
                modifier = Modifier.weight(1f)
            ) {
                if (contentData != null) {
                    // This is where the refresh flag is cleared, so the indicator stops once a
                    // Data state is composed.
                    isRefreshing.value = false
                    // All detail sections are placed inside a single lazy item, so they are
                    // composed together as one block rather than lazily one by one.
                    item {
                        GoogleMapSnapShot(
                            enabled = false,
                            annotation = contentData.poiDetailsEntity.poiLocationAnnotation,
                        )
                        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
                        GasStationDetails(
                            contentData.poiDetailsEntity,
                            viewModel::onNavigateClicked
                        )
                        // The extra car wash purchase button appears only for stations that offer
                        // both fuel and wash. Wash-only stations reach TorriLor through the bottom
                        // bar instead.
                        if (contentData.poiDetailsEntity.hasFuel && contentData.poiDetailsEntity.hasWash) {
                            Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
                            PurchaseCarWashButton(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        vertical = 0.dp,
                                        horizontal = RydTheme.dimensions.spacing * 2
                                    ),
                                onClick = { viewModel.onTorriLorClicked(isCarwash = true, isEV = false) }
                            )
                        }
                        PoiDetailsComponentSeparator()
                        StationOfflineNotice(contentData.poiDetailsEntity)
                        PoiOfferingsSection(
                            contentData.poiDetailsEntity
                        )
                        OrderInfo(
                            contentData.poiDetailsEntity,
                            viewModel::onOrderinoClicked
                        )
                        openingHoursTable(contentData.poiDetailsEntity)
                        ReportProblemButton(contentData.poiDetailsEntity)
                    }
                }
            }

            // The bottom action bar exists only for Data states whose entity asks for the TorriLor
            // container.
            if (contentData != null && contentData.poiDetailsEntity.showTorriLorContainer) {
                val tapCount = remember { mutableIntStateOf(0) }
                // The remember has no keys, so eligibility is computed once when this bar first
                // appears. A later change in distance or in the flag does not update it.
                val isAllowed = remember {
                    // With no flag value the limit is 100.0 meters. A station at 80 m is then
                    // eligible, one at 150 m is not, and any distance that is not in meters is
                    // never eligible.
                    val isEligible = when (val dist = contentData.poiDetailsEntity.poiDistance) {
                        is DistanceEntity.Meters -> {
                            val maxDistance: Double =
                                FirebaseFeatureFlagsProvider.getFlagValue("max_distance_allow_topup", Double::class)
                                    ?: 100.000
                            dist.meters <= maxDistance
                        }
                        else -> false
                    }
                    mutableStateOf(isEligible)
                }
                // A tap on the bar runs onRefreshAction. A long press marks top-up as allowed and
                // increments tapCount, which changes the label on the next composition.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(RydTheme.colors.primary)
                        .clickable(
                            onClick = {
                                onRefreshAction(
                                    isAllowed,
                                    contentData,
                                    viewModel,
                                )
                            }
                        )
                        .pointerInput(Unit) {
                            detectTapGestures(
                                onLongPress = {
                                    tapCount.intValue++
                                    isAllowed.value = true
                                },
                                onTap = {
                                    onRefreshAction(
                                        isAllowed,
                                        contentData,
                                        viewModel,
                                    )
                                }
                            )
                        },
                ) {

                    // When not allowed, the label shows the limit error even for a wash-only
                    // station, although a tap there still opens TorriLor. When allowed, a station
                    // with fuel or with no known offerings shows the top-up label, and a wash-only
                    // station shows the car wash label.
                    val buttonText = if (!isAllowed.value) {
                        stringResource(id = R.string.amount_suggest_limit_error)
                    } else if (contentData.poiDetailsEntity.hasNoKnownOfferings() || contentData.poiDetailsEntity.hasFuel) {
                        stringResource(id = R.string.poi_topup_action)
                    } else if (contentData.poiDetailsEntity.hasWash) {
                        stringResource(id = R.string.carwash_button)
                    } else {
                        stringResource(id = R.string.poi_topup_action)
                    }

                    val buttonTextModifier = Modifier
                        .padding(12.dp)
                        .align(Alignment.Center)

                    Text(
                        text = buttonText,
                        modifier = buttonTextModifier,
                        color = RydTheme.colors.background,
                        style = RydTheme.typography.button,
                    )
                }
            }
        }
        // The indicator is drawn after the Column inside the Box, so it overlays the top center of
        // the content.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            backgroundColor = Color.White,
            contentColor = colorResource(id = R.color.ryd_passenger),
            scale = true,
        )
    }
}

/**
 * Handles a tap on the bottom action bar. It opens TorriLor or map navigation depending on the
 * allowed flag and on the station's offerings.
 */
fun onRefreshAction(
    isTopUpEnabled: MutableState<Boolean>,
    uiState: PoiDetailsUIState.Data,
    viewModel: PoiDetailsViewModel,
) {
    // && binds tighter than ||, so a wash-only station always goes to TorriLor, even out of range.
    // Any other station goes to TorriLor only when top-up is allowed, and otherwise to navigation.
    if (isTopUpEnabled.value || uiState.poiDetailsEntity.hasWash && !uiState.poiDetailsEntity.hasFuel) {
        // isCarwash is true only for wash-only stations. An allowed station that has fuel arrives
        // here with isCarwash = false, even if it also offers wash.
        viewModel.onTorriLorClicked(
            isCarwash = !uiState.poiDetailsEntity.hasFuel && uiState.poiDetailsEntity.hasWash,
            isEV = false,
        )
    } else {
        // This navigation fallback is reached only for stations that are out of range and are not
        // wash-only.
        viewModel.onNavigateClicked()
    }
}
