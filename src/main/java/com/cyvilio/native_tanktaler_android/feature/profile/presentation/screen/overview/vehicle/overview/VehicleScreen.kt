/*
 * Shows the profile page for one vehicle: a header with the car's nickname and a back arrow, the
 * car avatar, a two-tab switcher, and below it either the services tab or the info tab. Car data
 * comes from VehicleTabOverviewViewModel, obtained from Koin for the given thingId, whose LiveData
 * is observed as Compose state so the page recomposes whenever the car changes. The chosen tab is
 * kept in local remembered state, seeded from tabIndex. User actions are sent as string routes
 * through profileNavigator with the view model's thingId; dongle pairing instead emits a request
 * on profileNewNavigator.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.DonglePairingRequest
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.info.InfoTab
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services.ServicesTab
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun VehicleScreen(
    tabIndex: Int = 0,
    thingId: String
) {
    // thingId is passed to Koin as a parameter, so the view model it resolves is built for this
    // vehicle's id.
    val viewModel = koinViewModel<VehicleTabOverviewViewModel> {
        parametersOf(thingId)
    }
    MobileAppTheme {
        // Null until the view model's LiveData holds a car, so the title, avatar and both tabs
        // must cope with a missing car.
        val thing by viewModel.thingLiveData.observeAsState()
        // Remembered without keys, so tabIndex only sets the starting tab; a new tabIndex passed
        // while the screen stays composed does not switch tabs.
        val tabIndexState = remember {
            mutableStateOf(tabIndex)
        }
        BaseProfileScreen(
            title = thing?.nickName,
            onButtonLeftClickCallback = {
                viewModel.profileNavigator.navigate(navTarget = "profile?tabToShow=1")
            },
            leftButtonDrawableId = R.drawable.ic_arrow_left_16dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 2))
                CarProfileImage(
                    avatar = thing?.getAvatar(),
                    onProfileClick = {
                        viewModel.profileNavigator.navigate(navTarget = "vehicle/avatar?thingId=${viewModel.thingId}")
                    }
                )

                Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))

                VehicleTabSwitcher(
                    index = tabIndexState.value,
                    onTabChange = {
                        tabIndexState.value = it
                    }
                )

                Spacer(modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 3))

                // Index 0 shows ServicesTab and every other value shows InfoTab, so for example an
                // index of 1 or 5 both show the info tab.
                if (tabIndexState.value == 0) {
                    ServicesTab(
                        thing = thing,
                        onViewRydBoxDetails = {
                            viewModel.profileNavigator.navigate(navTarget = "vehicle/rydbox/details?thingId=${viewModel.thingId}")
                        },
                        onDonglePairingRequest = {
                            viewModel.profileNewNavigator.mutableArgs.tryEmit(DonglePairingRequest(thingId = viewModel.thingId))
                        },
                        onEasyParkClick = {
                            viewModel.profileNavigator.navigate(navTarget = "vehicle/easypark?thingId=${viewModel.thingId}")
                        }
                    )
                } else {
                    InfoTab(
                        car = thing,
                        onEditCar = {
                            viewModel.profileNavigator.navigate(navTarget = "vehicle/edit?thingId=${viewModel.thingId}")
                        }
                    )
                }
            }
        }
    }
}
