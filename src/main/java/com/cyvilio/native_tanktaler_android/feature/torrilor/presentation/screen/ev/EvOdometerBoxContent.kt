/*
 * Builds the EV odometer screen as a base screen with a title and scrollable content, with a modal
 * bottom sheet emitted after it. The screen content and the sheet content get the same inputState,
 * unitsState, showSheet and onOdometerChange. The sheet's visibility is read from showSheet on
 * each recomposition, and dismissing the sheet sets that state to false. Back navigation reports
 * null through onOdometerChange.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheet

import kotlinx.coroutines.CoroutineScope

@Composable
fun EvOdometerBoxContent(
    scope: BoxWithConstraintsScope,
    modifier: Modifier,
    scrollState: ScrollState,
    onOdometerChange: (OdometerConfirmation?) -> Unit,
    uiState: TorriLorUIStateEntity.Allane,
    bringIntoViewRequester: BringIntoViewRequester,
    car: RydCar,
    showSheet: MutableState<Boolean>,
    inputState: MutableState<String>,
    unitsState: State<List<DistanceUnit>>,
    isEditable: Boolean,
    errorState: MutableState<String>,
    isLoading: Boolean,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
    showDialog: Boolean
) {
    val title = stringResource(R.string.car_electric_data_refueling_odometer_screen_title)
    // Keyed on onOdometerChange, so a new callback instance rebuilds the handler and back never
    // calls an older callback; back always passes null.
    val currentOdometerConfirmationHandler = remember(onOdometerChange) {
        { onOdometerChange(null) }
    }
    // Closes the bottom sheet
    val stateUpdater = remember { { showSheet.value = false } }

    // Only the screen content gets errorState, isLoading and coroutineScope; scope, listState and
    // showDialog go only to the sheet.
    TorriLorBaseScreen(
        modifier = modifier,
        null,
        titleText = title,
        scrollState = scrollState,
        onBackClicked = currentOdometerConfirmationHandler,
        content = {
            EvOdometerScreenContent(
                scrollState = scrollState,
                uiState = uiState,
                bringIntoViewRequester = bringIntoViewRequester,
                car = car,
                showSheet = showSheet,
                inputState = inputState,
                unitsState = unitsState,
                isEditable = isEditable,
                onOdometerChange = onOdometerChange,
                errorState = errorState,
                isLoading = isLoading,
                coroutineScope = coroutineScope
            )
        }
    )
    // Reading showSheet.value here makes this composable recompose whenever the sheet opens or
    // closes.
    RydModalBottomSheet(
        isVisible = showSheet.value,
        onDismissRequest = stateUpdater,
    ) {
        EvOdometerSheetContent(
            scope = scope,
            inputState = inputState,
            listState = listState,
            uiState = uiState,
            showDialog = showDialog,
            unitsState = unitsState,
            onOdometerChange = onOdometerChange,
            showSheet = showSheet
        )
    }
}
