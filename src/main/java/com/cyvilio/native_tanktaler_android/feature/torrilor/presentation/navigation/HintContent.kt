/*
 * Maps a hint state to its screen: the OnePage variant feeds its title, description, button text
 * and icon URL into HintScreen, along with the pay flow's static UI entity.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.HintScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

internal fun hintContent(
    payFlowState: MutableState<PayFlowState>,
    viewModel: TorriLorViewModel,
): @Composable (TorriLorUIStateEntity.Hint) -> Unit = {

    when (it) {
        is TorriLorUIStateEntity.Hint.OnePage -> {
            // A Hint that is not OnePage matches no branch and renders nothing here; the event
            // callback is remembered per view model, so recompositions reuse it.
            HintScreen(
                title = it.title,
                description = it.description,
                buttonText = it.buttonText,
                icon = it.iconUrl,
                onEvent = remember(viewModel) { viewModel::handleEvent },
                staticUIState = payFlowState.value.staticUIEntity,
            )
        }
    }
}
