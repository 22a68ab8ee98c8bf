/*
 * Shows a screen for choosing a vehicle's avatar for the given thing id. A sliding picker view
 * writes each choice into the view model's carAvatar. The check button saves that choice for the
 * matching car, then always navigates to that vehicle's overview, even when nothing was chosen or
 * saved. Saving is skipped with a log line when the car is not found or the avatar is unchanged.
 * The left button navigates back without saving.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.avatar

import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.VehicleFeature
import com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker.SlidingCarAvatarPickerView
import com.cyvilio.ryd.utils.RydLog
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.ParametersHolder

@Composable
fun VehicleAvatarPicker(
    thingId: String,
) {
    // The factory lambda is kept across recompositions and rebuilt only when thingId changes. It
    // hands thingId to getViewModel as the view model's parameter.
    val paramsHolder = remember(thingId) {
        { ParametersHolder(mutableListOf(thingId)) }
    }

    val viewModel: VehicleAvatarViewModel = getViewModel(parameters = paramsHolder)
    MobileAppTheme {
        BaseProfileScreen(
            title = stringResource(R.string.PROFILE_vehicle_avatar_choose),
            onButtonRightClickCallback = {
                val avatar = viewModel.carAvatar.value
                if (avatar != null) {
                    val things = viewModel.coreModuleThings
                    val carThingId = viewModel.thingId
                    // The cache may not hold this id, so the lookup allows null.
                    val car = things.getCarThing(carThingId)
                    // A missing car only logs a warning, and the navigation below still runs.
                    if (car == null) {
                        RydLog.logWarning(things, "Can not set avatar source to not found car: $carThingId")
                    } else if (car.getAvatar() == avatar) {
                        // Choosing the car's current avatar again changes nothing and only logs an
                        // info line.
                        RydLog.logInfo(things, "Not updating car avatar: not changed.")
                    } else {
                        // The new avatar is sent through the user module first. The car's avatar
                        // state is then reset, and persist saves the things with that reset
                        // already applied.
                        Core.instance.userModule.changeCarAvatar(carThingId, avatar)
                        car.coreInternalAspect().resetAvatar()
                        things.persist()
                    }
                }
                viewModel.profileNavigator.navigate(
                    VehicleFeature.VehicleOverview.route(viewModel.thingId, "0")
                )
            },
            onButtonLeftClickCallback = {
                viewModel.profileNavigator.navigate("back")
            },
            leftButtonDrawableId = R.drawable.ic_arrow_left_16dp,
            rightButtonDrawableId = R.drawable.ic_check,
            content = {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Column(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The factory builds the picker view once. The update block runs again
                            // on recomposition and attaches a new listener each time, replacing
                            // the old one through the setter.
                            AndroidView(
                                factory = { context -> SlidingCarAvatarPickerView(context) },
                                modifier = Modifier.fillMaxWidth(),
                                update = { sliderView ->
                                    sliderView.setOnAvatarChangedListener(object : SlidingCarAvatarPickerView.OnAvatarChangedListener {
                                        override fun onAvatarChanged(picker: SlidingCarAvatarPickerView, chosenAvatar: CarAvatar) {
                                            // This value is what the check button reads when the
                                            // user confirms; while it is null, confirming saves
                                            // nothing.
                                            viewModel.carAvatar.value = chosenAvatar
                                        }
                                    })
                                }
                            )
                        }
                    }
                }
            }
        )
    }
}
