/*
 * Shows either the selected car's row or a prompt to choose one, and writes to the caller's
 * states. Dismissing the car row clears both states. Tapping the prompt sets the first state to
 * "mode_selection" for the caller to react to.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid

@Composable
fun CarSection(
    car: RydCar?,
    dismissState: MutableState<String?>,
    resultState: MutableState<String?>,
    modeState: State<Int>
) {
    if (car != null) {
        // The dismiss icon appears only when resultState holds a value and modeState equals 1.
        // Without keys, remember keeps the first lambda, so the caller should pass the same state
        // objects on every recomposition.
        InfoRowWithIcon(
            modifier = Modifier.padding(vertical = RydGrid.medium),
            label = car.nickName,
            value = car.licensePlate,
            onDismiss = remember { { dismissState.value = null; resultState.value = null } },
            isDismissVisible = resultState.value != null && modeState.value == 1
        )
    } else {
        // Shown when no car is set.
        ClickableTextWithIcon(
            modifier = Modifier.padding(vertical = RydGrid.medium),
            onClick = remember { { dismissState.value = "mode_selection" } }
        )
    }
}
