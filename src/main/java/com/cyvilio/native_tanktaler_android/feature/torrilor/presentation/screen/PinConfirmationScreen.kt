/*
 * Shows the PIN step of the payment flow inside BaseScreen, marked as step 5 of 7 on the stage
 * bar. When the screen is first composed it starts pinValidator.authenticate with the hosting
 * activity; the success callback sends a PinSuccess event and the failure callback does nothing.
 * Each PIN typed into PinConfirmPayView goes to validatePin, and the result decides whether the
 * view shows an error. A nav bar click sends Back(CANCEL_PIN). Two remembered flags, isError and
 * isPinValid, are shared between the nav bar and the PIN view.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.PinConfirmPayView
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidator
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate.TorriLorPinValidatorImp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.ui_library.compose.RydNavBar

@Composable
fun PinConfirmationScreen(
    pinValidator: TorriLorPinValidator,
    torriLorStaticUIEntity: TorriLorStaticUIEntity,
    validatePin: (String) -> Boolean,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit,
) {
    // The context is read here in composable scope because the LaunchedEffect block is a
    // coroutine, and composition locals cannot be read from there.
    val context = LocalContext.current
    // Starts the validator once when the screen enters composition
    LaunchedEffect(Unit) {
        // Requires pinValidator to be a TorriLorPinValidatorImp and the context to be a
        // FragmentActivity, otherwise these casts throw. Events from authenticate are forwarded
        // unchanged to onPayUIEvent.
        pinValidator.authenticate(context as FragmentActivity, { onPayUIEvent(TorriLorScreensUIEvent.PinSuccess) }, {})
    }

    // The flag starts true, so the back arrow shows on first composition. Either a nav bar click
    // or any PIN entry sets it to false, which sets iconRes to null and removes the icon.
    val isError = remember {
        mutableStateOf(true)
    }

    // The flag starts true, so no error is shown before the first PIN arrives. The view receives
    // its negation.
    val isPinValid = remember {
        mutableStateOf(true)
    }

    BaseScreen(
        uiEntity = torriLorStaticUIEntity,
        stageBarConfig = StageBarConfig(
            numberOfSteps = 7,
            currentStep = 5,
            isFirstStep = false,
        ),
        content = {
            RydNavBar(
                title = LocalContext.current.resources.getString(R.string.menu_torrilor),
                onClick = remember(onPayUIEvent) {
                    {
                        isError.value = false
                        onPayUIEvent(TorriLorScreensUIEvent.Back(BackEvent.CANCEL_PIN))
                    }
                },
                iconRes = if (isError.value) R.drawable.ic_back_arrow else null,
            )
        }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PinConfirmPayView(
                6,
                remember(validatePin, onPayUIEvent) {
                    { pin: String ->
                        isError.value = false
                        // Each new PIN entry takes validatePin's verdict, so a rejected PIN turns
                        // the error on and an accepted one clears it.
                        isPinValid.value = validatePin(pin)
                    }
                },
                !isPinValid.value
            )
        }
    }
}
