/*
 * Lays out the odometer entry screen as a scrolling column split into two groups. The upper group
 * holds the title and an optional description. The lower group holds the car section, the mileage
 * input and the action buttons. Both confirm and skip report through the single onValueChange
 * callback. The caller owns every state passed in and reads the results from it.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.ListWithHeader
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid
import kotlinx.coroutines.CoroutineScope

@Composable
 fun OdometerContent(
    scrollState: ScrollState,
    allane: TorriLorUIStateEntity.Allane,
    bringIntoViewRequester: BringIntoViewRequester,
    car: RydCar?,
    mileageState: MutableState<String?>,
    inputState: MutableState<String?>,
    flagState: State<Int>,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    valueState: MutableState<String>,
    showError: Boolean,
    scope: CoroutineScope,
) {
    // imePadding comes before verticalScroll, so the scroll viewport shrinks above the keyboard.
    // SpaceBetween pushes the two inner groups apart when there is spare height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(scrollState)
            .padding(horizontal = RydGrid.large)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier
        ) {
            ListWithHeader(
            ) {
                AllaneTitle(allane)
            }
            // When the description is null, no description text or padding is drawn, so the car
            // section follows the title group directly.
            if (allane.description != null) {
                DescriptionText(
                    text = allane.description,
                    textColor = RydTheme.colorTokens.text.default,
                    linkColor = RydTheme.colorTokens.text.default3,
                    textStyle = RydTheme.typography.body1,
                    linkStyle = RydTheme.typography.body1,
                    modifier = Modifier.padding(vertical = RydGrid.large)
                )
            }
        }
        Column(
            modifier = Modifier
        ) {
            ListWithHeader(
                alignment = Alignment.TopCenter
            ) {
                // inputState is passed as resultState here and as errorState to the input field.
                // One value therefore both shows the car's dismiss icon and flags the field as
                // erroneous, and dismissing clears it.
                CarSection(
                    car = car,
                    dismissState = mileageState,
                    resultState = inputState,
                    modeState = flagState
                )
            }
            // The requester is attached to the column around both the input and the buttons, so
            // focusing the field scrolls the buttons into view along with it.
            Column(
                modifier = Modifier
                    .bringIntoViewRequester(bringIntoViewRequester)
            ) {
                ListWithHeader(
                    alignment = Alignment.TopCenter
                ) {
                    // The same requester is passed in, so its focus handler scrolls this column
                    // rather than the field alone.
                    MileageInputField(
                        textState = valueState,
                        enabled = enabled,
                        scope = scope,
                        requester = bringIntoViewRequester,
                        errorState = inputState
                    )
                }
                // Skip is offered only when the Allane entry does not require a mileage value.
                ActionButtons(
                    enabled = enabled,
                    showSkip = allane.requiredMileage.not(),
                    onConfirmClick = remember(enabled, onValueChange, valueState) {
                        {
                            // enabled is checked again inside the lambda, so a click that arrives
                            // while disabled sends nothing. The lambda reads valueState at click
                            // time, so it always sends the latest typed text.
                            if (enabled) {
                                // With an empty field, confirm sends "" just as skip does, so the
                                // callback cannot tell them apart.
                                onValueChange(valueState.value)
                            }
                        }
                    },
                    onSkipClick = remember(onValueChange) {
                        { onValueChange("") }
                    },
                )
            }
        }
    }
}
