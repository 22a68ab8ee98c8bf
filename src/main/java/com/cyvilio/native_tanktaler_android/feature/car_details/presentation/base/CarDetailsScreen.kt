/*
 * Builds the car details screen from a CarDetailsEntity state: a navigation bar on top, then a
 * body chosen by the entity's subtype. The body is a loading view, an empty "unavailable" view,
 * or, for Premium, a list of item blocks; any other subtype leaves the body blank.
 * CarDetailsScreen owns the one piece of local state, the selected InfoEntity. DetailsView reports
 * a selection through onInfoSelected, and CarDetailsScreen then draws a full-screen info overlay
 * above everything until its close action clears the selection. Every other user action is
 * forwarded unchanged to the caller through the lambda parameters, so navigation and side effects
 * stay outside these composables.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.cyvilio.native_tanktaler_android.core.ui.component.showLoading
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ContactLinkEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeIncognitoState
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Entry composable for the screen. The navigation bar is drawn for every state, including Loading
 * and NotAvailable, so the car name and the car switching arrows stay visible while details load.
 * selectedInfo is kept with remember inside this function, so the info overlay belongs to this
 * composable instance, and both opening and closing it go through the same variable.
 */
@Composable
fun CarDetailsScreen(
    carDetailsEntity: CarDetailsEntity,
    onShowNotificationSettingsDialog: () -> Unit,
    onNextCarClick: () -> Unit,
    onPreviousCarClick: () -> Unit,
    onAccidentReportClick: (String) -> Unit,
    onTripDetailsClick: (Pair<String, String>) -> Unit,
    onGPSAlarmAdjustClick: (String) -> Unit,
    onFollowMeClick: (FollowMeIncognitoState, String) -> Unit,
    onTravelInformationClick: () -> Unit,
    onContactLinkClicked: (ContactLinkEntity) -> Unit,
    onIncognitoClick: (FollowMeIncognitoState, String) -> Unit
) {
    // State to manage the information entity selection.
    var selectedInfo by remember { mutableStateOf<InfoEntity?>(null) }

    // Box stacking the screen content and the info overlay.
    Box(modifier = Modifier.fillMaxSize()) {
        // Column to arrange items vertically.
        Column(modifier = Modifier.fillMaxSize()) {
            // With more than one car, the left icon goes to the previous car and the right action
            // icon to the next one. A single car gets a title-only bar with no arrows, so
            // onPreviousCarClick and onNextCarClick are never called in that case.
            if (carDetailsEntity.hasMoreThanOneCar) {
                RydNavBar(
                    title = carDetailsEntity.carName,
                    iconRes = R.drawable.ic_charon_left_9_13,
                    onClick = onPreviousCarClick,
                    actionIcon = R.drawable.ic_charon_right_9_13,
                    onAction = onNextCarClick
                )
            } else {
                RydNavBar(title = carDetailsEntity.carName)
            }

            // Displaying details based on the type of CarDetailsEntity.
            when (carDetailsEntity) {
                // If the entity is Loading, show a loading view.
                is CarDetailsEntity.Loading -> showLoading()
                // If the entity is NotAvailable, show an empty view.
                is CarDetailsEntity.NotAvailable -> EmptyView()
                // If the entity is Premium, show a detailed view.
                is CarDetailsEntity.Premium -> {
                    // Displaying the main details view for premium users.
                    DetailsView(
                        premium = carDetailsEntity,
                        onShowNotificationSettingsDialog = onShowNotificationSettingsDialog,
                        onAccidentReportClick = onAccidentReportClick,
                        onTripDetailsClick = onTripDetailsClick,
                        onGPSAlarmAdjustClick = onGPSAlarmAdjustClick,
                        // Update selected information.
                        onInfoSelected = { selectedInfo = it },
                        onContactLinkSelected = onContactLinkClicked,
                        onTravelInformationClick = onTravelInformationClick,
                        onFollowMeClick = onFollowMeClick,
                        onIncognitoClick = onIncognitoClick
                    )
                }

                else -> Unit
            }
        }

        // Overlay showing the selected information, if any.
        Crossfade(targetState = selectedInfo) {
            // Crossfade animates between null and an InfoEntity. For null nothing is drawn, and
            // the details underneath stay visible. Because this Crossfade comes after the Column
            // in the Box, it is drawn on top of it.
            if (it != null) {
                // The filled background covers the whole Box, so the details list beneath is
                // hidden while an info entry is shown rather than showing through.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(RydTheme.colors.background)
                ) {
                    // A resource id of -1 means the entry has no localized resource, so the plain
                    // title string is used instead. For example, titleResId = -1 with title =
                    // "Fuel" shows "Fuel". Any other id is resolved through the current context.
                    val title = if (it.titleResId != -1) {
                        LocalContext.current.getString(it.titleResId)
                    } else {
                        it.title
                    }
                    // The description uses the same -1 check on its own, so an entry can mix a
                    // localized title with a literal description, or the other way round.
                    val description = if (it.descriptionResId != -1) {
                        LocalContext.current.getString(it.descriptionResId)
                    } else {
                        it.description
                    }
                    // The close icon sets selectedInfo back to null. Crossfade then fades the
                    // overlay out and shows the details list again, whose scroll position is kept
                    // because the list stayed in the composition.
                    RydNavBar(
                        title = title,
                        actionIcon = R.drawable.ic_x_16dp,
                        onAction = { selectedInfo = null }
                    )
                    // InfoView scrolls on its own, so descriptions longer than the screen stay
                    // readable below this fixed bar.
                    InfoView(description)
                }
            }
        }
    }
}

/**
 * Lays out the Premium details as a LazyColumn in a fixed order. Each block class is built with
 * its own non-null sub-entity plus the callbacks it needs, and its Content composable is called
 * inside with(...). A block whose entity is null is left out, and the rest close up with no gap.
 */
@Composable
fun DetailsView(
    premium: CarDetailsEntity.Premium,
    onShowNotificationSettingsDialog: () -> Unit,
    onAccidentReportClick: (String) -> Unit,
    onTripDetailsClick: (Pair<String, String>) -> Unit,
    onGPSAlarmAdjustClick: (String) -> Unit,
    onInfoSelected: (InfoEntity) -> Unit,
    onContactLinkSelected: (ContactLinkEntity) -> Unit,
    onTravelInformationClick: () -> Unit,
    onFollowMeClick: (FollowMeIncognitoState, String) -> Unit,
    onIncognitoClick: (FollowMeIncognitoState, String) -> Unit
) {
    // Obtaining the local context and creating a coroutine scope.
    val context = LocalContext.current
    // This scope is tied to DetailsView's place in the composition. Coroutines that the blocks
    // start with it are cancelled when the details list leaves the screen, for example when the
    // state changes to Loading.
    val scope = rememberCoroutineScope()

    // LazyColumn for memory-efficient displaying of a potentially long list of items.
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing * 2), // Adding vertical space between items.
        contentPadding = PaddingValues(
            start = RydTheme.dimensions.screenPadding,
            end = RydTheme.dimensions.screenPadding,
            top = RydTheme.dimensions.screenPadding,
            bottom = RydTheme.dimensions.screenPadding
        ) // Adding padding to the content.
    ) {
        // Adding composable items to the LazyColumn if the corresponding entity is not null.
        premium.carStatusEntity?.let { item { with(CarDetailsScreenCarStatusItem(it, onInfoSelected, scope, context)) { Content() } } }
        // Several blocks receive the whole premium entity next to their own sub-entity, so what
        // they show can depend on other parts of the car's details, not only on their own entry.
        premium.fuelLevelEntity?.let { item { with(FuelLevelItemBlock(it,  onInfoSelected, scope, context, premium )) { Content() } } }
        premium.followMeEntity?.let { item { with(FollowMeItemBlock(it, onFollowMeClick, premium )) { Content() } } }
        premium.incognitoEntity?.let { item { with(IncognitoItemBlock(it, onIncognitoClick, premium )) { Content() } } }
        premium.odometerEntity?.let { item { with(OdometerItemBlock(it, onInfoSelected, scope, context, premium)) { Content() } } }
        premium.averageConsumptionEntity?.let { item { with(AverageConsumptionItemContent(it, onInfoSelected, scope, context, premium )) { Content() } } }
        // Some blocks get only their entity and onInfoSelected, with no scope or context, so they
        // can only report an info selection upward.
        premium.scorePeriodicEntity?.let { item { with(ScorePeriodicItemContent(it, onInfoSelected)) { Content() } } }
        premium.batteryLevelEntity?.let { item { with(BatteryLevelItemContent(it,  onInfoSelected, context, onShowNotificationSettingsDialog, scope, premium )) { Content() } } }
        premium.dtcsEntity?.let { item { with(DtcsItemContent(it,  onInfoSelected, scope, context, premium )) { Content() } } }
        premium.dayNightEntity?.let { item { with(CarDetailsScreenDayNightItem(it, onInfoSelected)) { Content() } } }
        premium.weeklyEntity?.let { item { with(CarDetailsScreenWeeklyItem(it, onInfoSelected)) { Content() } } }
        premium.mileageEntity?.let { item { with(CarDetailsScreenMileageItem(it, onInfoSelected)) { Content() } } }
        // The contact block reports link clicks to onContactLinkSelected and never opens the info
        // overlay.
        premium.contactEntity?.let { item { with(CarDetailsScreenContactItem(it, onContactLinkSelected)) { Content() } } }
        premium.accidentReportEntity?.let { item { with(CarDetailsScreenAccidentReportItem(it,  onInfoSelected, onAccidentReportClick, premium )) { Content() } } }
        premium.drivingScoreEntity?.let { item { with(CarDetailsScreenDrivingScoreItem(it,  onInfoSelected, onTripDetailsClick, premium )) { Content() } } }
        // Unlike most blocks, the GPS alarm block is not given onInfoSelected. Its only way out is
        // the adjust callback, which gets a String.
        premium.gpsAlarmEntity?.let { item { with(GpsAlarmItemBlock(it,  onGPSAlarmAdjustClick , premium)) { Content() } } }
        premium.inMotionEntity?.let { item { with(InMotionItemBlock(it, onInfoSelected)) { Content() } } }
        premium.travelInformationEntity?.let { item { with(TravelInformationItemBlock(it, onTravelInformationClick)) { Content() } } }
        // This item is added with no condition, so the list has at least one item even when every
        // sub-entity above is null.
        item { EmptyRowPlaceholder() }
        // Adding an empty item to the list as a placeholder at the end.
    }
}


/**
 * Shown for the NotAvailable state. The padding leaves out the top because the navigation bar
 * already sits above this view, and Arrangement.Center places the icon and both texts in the
 * middle of the remaining height.
 */
@Composable
fun EmptyView() {
    // The context is read once here and used to resolve both string resources below.
    val context = LocalContext.current
    // Set up a vertical column for the "EmptyView".
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = RydTheme.dimensions.screenPadding,
                end = RydTheme.dimensions.screenPadding,
                bottom = RydTheme.dimensions.screenPadding
            ),
        verticalArrangement = Arrangement.Center // Center the elements vertically.
    ) {
        // Display the RydBox icon.
        Icon(
            painter = painterResource(R.drawable.ic_rydbox_icon),
            contentDescription = null,
            modifier = Modifier
                .size(160.dp)
                .align(Alignment.CenterHorizontally), // Set the size of the icon and center it horizontally.
            tint = RydTheme.colors.onBackground
        )

        // Display the "BRAND_TERM_RYD_BOX" text.
        Text(
            text = context.getString(R.string.BRAND_TERM_RYD_BOX),
            color = RydTheme.colors.onBackground,
            textAlign = TextAlign.Center, // Center the text horizontally.
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 3 * RydTheme.dimensions.spacing), // Add padding on top.
            style = RydTheme.typography.headline // Use the specified text style from the theme.
        )

        // Display the "RYD_BOX_unavailable" text.
        Text(
            text = context.getString(R.string.RYD_BOX_unavailable),
            color = RydTheme.colors.onBackground,
            textAlign = TextAlign.Center, // Center the text horizontally.
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2 * RydTheme.dimensions.spacing), // Add padding on top.
            style = RydTheme.typography.body1 // Use the specified text style from the theme.
        )
    }
}

/**
 * Shows a plain text in the info overlay, with the same screen padding on all four sides.
 */
@Composable
fun InfoView(
    info: String
) {
    // The scroll modifier lets text taller than the screen scroll inside the overlay. The scroll
    // position is kept only while this InfoView stays in the composition.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            text = info,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = RydTheme.dimensions.screenPadding,
                    end = RydTheme.dimensions.screenPadding,
                    top = RydTheme.dimensions.screenPadding,
                    bottom = RydTheme.dimensions.screenPadding
                ),
            color = RydTheme.colors.onBackground,
            style = RydTheme.typography.body1
        )
    }
}
