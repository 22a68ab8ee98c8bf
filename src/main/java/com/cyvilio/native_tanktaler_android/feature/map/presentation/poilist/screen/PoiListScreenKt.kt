/*
 * Builds a point-of-interest list screen with two tabs, cheapest and closest, driven entirely by
 * the caller's PoiListScreenState and callbacks. PoiListScreen chooses between an empty state and
 * PoiListContent, which routes on the tab index. The closest tab re-reads the location setting on
 * every resume, and PoiListWithLocation then shows one of four things: a resolution prompt, an
 * onboarding link, a permission prompt, or a spinner or list. Header shows map and filter buttons
 * plus either a title or the tab toggle, and it forces tab 1 whenever the title is shown, so
 * selectedTab can change without a user tap.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models.PoiItemEntity
import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import com.cyvilio.native_tanktaler_android.feature.map.presentation.base.openAppSettings
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.OnboardingActivity
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import android.content.Intent

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.cyvilio.location.provider.models.RydLocationSetting
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydToggle
import com.cyvilio.ui_library.compose.theme.RydTheme

import kotlinx.coroutines.launch

/**
 * Keeps no tab state of its own: the caller owns selectedTab and must feed back whatever arrives
 * through onUpdateSelectedTab, including the automatic switch Header triggers.
 */
@Composable
fun PoiListScreen(
    onShowPoiDetails: (PoiItemEntity) -> Unit,
    onShowMap: () -> Unit,
    onShowFilter: () -> Unit,
    onUpdateSelectedTab: (Int) -> Unit,
    onLocationPermissionRequest: () -> Unit,
    selectedTab: Int,
    onLocationSettings: suspend () -> RydLocationSetting,
    screenState: PoiListScreenState,
) {

    // The title replaces the toggle when the state's isEmpty flag is set or the closest list has
    // no entries, even if cheapest has items. For example, 3 cheapest and 0 closest gives
    // showTitle true. remember is keyed on screenState, so each new state object gets a fresh
    // derived value.
    val showTitle = remember(screenState) { derivedStateOf { screenState.isEmpty || screenState.closest.isEmpty() } }
    // Depends only on the two lists and not on the isEmpty flag. If the flag is true but cheapest
    // has items, the list is still shown, only with the title header instead of the toggle.
    val isEmpty = remember(screenState) { derivedStateOf { screenState.cheapest.isEmpty() && screenState.closest.isEmpty() } }

    // Placing Header in topBar keeps it fixed while the body below changes; the body gets the
    // scaffold's inner padding plus three spacing units on top.
    Scaffold(
        containerColor = RydTheme.colors.background,
        contentColor = RydTheme.colors.onBackground,
        topBar = {
            // HEADER
            Header(
                onShowMap = onShowMap,
                onShowFilter = onShowFilter,
                showTitle = showTitle.value,
                onTabSelected = onUpdateSelectedTab,
                selectedTab = selectedTab,
                isFilterActive = screenState.isFilterActive,
            )
        },
    ) { innerPadding ->

        Box(
            modifier = Modifier
                .padding(innerPadding)
                .padding(
                    top = RydTheme.dimensions.spacing * 3,
                )
                .fillMaxSize()
        ) {
            // The empty state replaces both tabs, so no permission prompt appears while both lists
            // are empty.
            if (isEmpty.value) {
                EmptyState(
                    title = stringResource(id = R.string.poiList_emptyStateTitle),
                    subTitle = stringResource(id = R.string.poiList_emptyStateMessage),
                    modifier = Modifier
                        .align(Alignment.Center)
                )
            } else {
                // Both lists are passed on, and PoiListContent picks one by tab index.
                PoiListContent(
                    selectedTab = selectedTab,
                    cheapest = screenState.cheapest,
                    closest = screenState.closest,
                    isLocationAvailable = screenState.isLocationAvailable,
                    isLocationDeniedForever = screenState.isLocationDeniedForever,
                    onShowPoiDetails = onShowPoiDetails,
                    onLocationPermissionRequest = onLocationPermissionRequest,
                    onLocationSettings = onLocationSettings
                )
            }
        }
    }
}

@Composable
fun PoiListContent(
    selectedTab: Int,
    cheapest: List<PoiItemEntity>,
    closest: List<PoiItemEntity>,
    onShowPoiDetails: (PoiItemEntity) -> Unit,
    onLocationSettings: suspend () -> RydLocationSetting,
    isLocationAvailable: Boolean,
    isLocationDeniedForever: Boolean,
    onLocationPermissionRequest: () -> Unit,
) {
    // Index 0 is cheapest and 1 is closest, matching the item order given to RydToggle in Header.
    // Any other index renders nothing.
    when (selectedTab) {
        0 -> {
            // The cheapest tab shows its list directly, with no permission or location-setting
            // check.
            PoiList(poiList = cheapest, onPoiCLick = onShowPoiDetails)
        }
        1 -> {
            // re-reads the location setting every time the screen resumes
            val coroutineScope = rememberCoroutineScope()
            // Stays null until the first resume read finishes. PoiListWithLocation treats null
            // like a setting that needs no fix, so the permission check runs in the meantime.
            val locationState = remember { mutableStateOf<RydLocationSetting?>(null) }
            // ON_RESUME fires again after the user returns from the resolution dialog, onboarding
            // or app settings, so any change they made is picked up. launch is needed because
            // onLocationSettings suspends. The scope belongs to this branch, so a pending read is
            // cancelled when the tab changes.
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
                coroutineScope.launch {
                    locationState.value = onLocationSettings()
                }
            }

            // Two separate inputs decide what is shown: setting is the device location
            // configuration, and isLocationAvailable says whether a position exists yet.
            PoiListWithLocation(
                gasStations = closest,
                isLocationAvailable = isLocationAvailable,
                setting = locationState.value,
                onGasStationClick = onShowPoiDetails,
                onLocationPermissionRequest = onLocationPermissionRequest,
                isLocationDeniedForever = isLocationDeniedForever
            )
        }
        else -> {}
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PoiListWithLocation(
    gasStations: List<PoiItemEntity>,
    isLocationAvailable: Boolean,
    setting: RydLocationSetting?,
    onGasStationClick: (PoiItemEntity) -> Unit,
    onLocationPermissionRequest: () -> Unit,
    isLocationDeniedForever: Boolean
) {
    val context = LocalContext.current
    // The result callback is empty, so the dialog's outcome is not read here. It becomes visible
    // only when the resume effect reads the setting again.
    val intentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { }

    // A Recoverable setting opens the system resolution dialog, and UnRecoverable opens
    // onboarding. Anything else, including null, falls through to the runtime permission check.
    when (setting) {
        is RydLocationSetting.Recoverable -> {
            val buttonText = stringResource(id = R.string.poiList_permissionRequiredTitle)
            val description = stringResource(id = R.string.poiList_permissionCheckMessage)

            PermissionRequest(
                buttonText = buttonText,
                subTitle = description,
                onRequestLocationClick = {
                    // request recoverable
                    setting.requestResolution(intentLauncher)
                }
            )
        }
        is RydLocationSetting.UnRecoverable -> {
            // Uses the same texts as the Recoverable case; only the click action differs.
            val buttonText = stringResource(id = R.string.poiList_permissionRequiredTitle)
            val description = stringResource(id = R.string.poiList_permissionCheckMessage)

            // The onboarding step travels as an intent extra under a plain string key, so the
            // compiler will not catch a mismatch if the key changes on either side.
            PermissionRequest(
                buttonText = buttonText,
                subTitle = description,
                onRequestLocationClick = {
                    // show onboarding to fix location services
                    context.startActivity(Intent(context, OnboardingActivity::class.java).putExtra("param_onboarding_step", OnboardingStepType.LOCATION))
                }
            )
        }
        else -> {
            // Only reads the fine location permission status, which recomposes when the status
            // changes. The request itself goes through onLocationPermissionRequest and not through
            // this state's own launcher.
            val accessFineLocationPermissionState = rememberPermissionState(
                permission = Manifest.permission.ACCESS_FINE_LOCATION,
            )
            if (!accessFineLocationPermissionState.status.isGranted) {
                // When isLocationDeniedForever is false, the check texts appear and a tap asks for
                // permission again. When it is true, the required texts appear and a tap opens app
                // settings, because Android no longer shows the permission dialog after a
                // permanent denial.
                val buttonText = if (!isLocationDeniedForever)
                    stringResource(id = R.string.poiList_permissionCheckTitle)
                else
                    stringResource(id = R.string.poiList_permissionRequiredTitle)

                val description = if (!isLocationDeniedForever)
                    stringResource(id = R.string.poiList_permissionCheckMessage)
                else
                    stringResource(id = R.string.poiList_permissionRequiredMessage)

                PermissionRequest(
                    buttonText = buttonText,
                    subTitle = description,
                    onRequestLocationClick = {
                        // ask for permission again or open system settings
                        if (!isLocationDeniedForever) {
                            onLocationPermissionRequest.invoke()
                        } else {
                            context.openAppSettings()
                        }
                    }
                )
            } else {
                // With permission granted but no position yet, the spinner stays until the state
                // reports isLocationAvailable.
                if (isLocationAvailable) {
                    PoiList(
                        poiList = gasStations,
                        onPoiCLick = onGasStationClick,
                    )
                } else {
                    LoadingIndicator()
                }
            }
        }
    }
}

/**
 * Centres nothing by itself: the caller's modifier carries the alignment, and this column adds
 * only width and side padding.
 */
@Composable
fun EmptyState(
    title: String,
    subTitle: String,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = RydTheme.dimensions.screenPadding,
                end = RydTheme.dimensions.screenPadding
            ),
    ) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_empty_state))
        // With default arguments this plays the composition once; passing progress as a lambda
        // lets the animation read it without recomposing the column.
        val progress by animateLottieCompositionAsState(
            composition = composition
        )
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(160.dp)
        )
        Spacer(
            modifier = Modifier.size(RydTheme.dimensions.spacing * 2)
        )
        Text(
            text = title,
            style = RydTheme.typography.headline,
            color = Color.White,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
        )
        Spacer(
            modifier = Modifier.size(RydTheme.dimensions.spacing * 2)
        )
        Text(
            text = subTitle,
            style = RydTheme.typography.body1,
            textAlign = TextAlign.Center,
            color = Color.White,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
        )
    }
}

/**
 * The headline is always the same permission title, and only the subtitle and button text vary by
 * case. The weighted Box takes the height left after the button, which pins the button to the
 * bottom.
 */
@Composable
fun PermissionRequest(
    buttonText: String,
    subTitle: String,
    onRequestLocationClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(
                start = RydTheme.dimensions.screenPadding,
                end = RydTheme.dimensions.screenPadding
            ),
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_location),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.size(RydTheme.dimensions.spacing * 2))

                Text(
                    text = stringResource(id = R.string.poiList_permissionTitle),
                    style = RydTheme.typography.headline,
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.size(RydTheme.dimensions.spacing * 2))

                Text(
                    text = subTitle,
                    style = RydTheme.typography.body1,
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        }
        // Being outside the weighted Box, the button keeps its own height, and its 40 dp bottom
        // padding lifts it off the screen edge.
        PrimaryButton(
            text = buttonText,
            onClick = onRequestLocationClick,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 40.dp)
        )
    }
}

/**
 * Fills the available space so the spinner, sized at seven spacing units, sits centred in the tab
 * area.
 */
@Composable
fun LoadingIndicator() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize()
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(RydTheme.dimensions.spacing * 7)
                .align(Alignment.Center),
            color = RydTheme.colors.accent,
            strokeWidth = 5.dp,
        )
    }
}

// Small dot on the filter icon shown while a filter is active
@Composable
fun FilterIndicator(
    isActive: Boolean,
    modifier: Modifier,
) {
    // Emits nothing when inactive, so the filter icon's Box keeps the same size either way.
    if (isActive) {
        Box(
            modifier = modifier
                .clip(CircleShape)
                .size(RydTheme.dimensions.spacing)
                .background(RydTheme.colors.accent)
        )
    }
}

/**
 * Stateless: tab changes are reported through onTabSelected, and the highlighted tab comes back as
 * selectedTab.
 */
@Composable
fun Header(
    onShowMap: () -> Unit,
    onShowFilter: () -> Unit,
    showTitle: Boolean,
    onTabSelected: (Int) -> Unit,
    selectedTab: Int,
    isFilterActive: Boolean,
) {
    Column(
        modifier = Modifier
            .padding(
                start = RydTheme.dimensions.screenPadding,
                top = RydTheme.dimensions.grid.medium,
                end = RydTheme.dimensions.screenPadding
            ),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing * 2)
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Map
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_action_map),
                contentDescription = "Map Button",
                modifier = Modifier
                    .size(RydTheme.dimensions.spacing * 6)
                    .padding(10.dp)
                    .clickable(
                        onClick = onShowMap
                    ),
            )

            // Filter
            Box(
                modifier = Modifier
            ) {
                // Because clickable comes after size and padding, the touch area is the part
                // inside the 10 dp padding, smaller than the six-spacing-unit icon box.
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_action_filter),
                    contentDescription = "Filter Button",
                    modifier = Modifier
                        .size(RydTheme.dimensions.spacing * 6)
                        .padding(10.dp)
                        .clickable(
                            onClick = onShowFilter
                        ),
                )
                // Overlaid on the same Box as the filter icon. The 10 dp padding matches the
                // icon's padding, so the dot sits at the icon's lower-right corner rather than at
                // the box edge.
                FilterIndicator(
                    isActive = isFilterActive,
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }

        // The title and the toggle are exclusive, so while the title shows there is no way to tap
        // between tabs.
        if (showTitle) {
            Text(
                text = stringResource(id = R.string.poiList_title),
                style = RydTheme.typography.subtitle,
            )

            // Keyed on Unit, so it runs once each time this branch enters composition and not on
            // every recomposition. For example, when closest becomes empty the title appears and
            // the caller is told to select index 1 once.
            LaunchedEffect(Unit) {
                onTabSelected(1)
            }
        } else {
            // The item order here fixes the index meaning that PoiListContent relies on: 0 is
            // cheapest and 1 is closest.
            RydToggle(
                items = listOf(
                    stringResource(id = R.string.toggle_title_cheapest),
                    stringResource(id = R.string.toggle_title_closest),
                ),
                selectedIndex = selectedTab,
                onCheckedChange = onTabSelected,
            )
        }
    }
}

/**
 * Starts the system dialog that turns location services on.
 */
private fun RydLocationSetting.Recoverable.requestResolution(
    launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
) {
    // Wraps exception.resolution in an IntentSenderRequest and launches it. The result goes back
    // to the launcher created in PoiListWithLocation, whose callback does nothing with it.
    launcher.launch(IntentSenderRequest.Builder(exception.resolution).build())
}

