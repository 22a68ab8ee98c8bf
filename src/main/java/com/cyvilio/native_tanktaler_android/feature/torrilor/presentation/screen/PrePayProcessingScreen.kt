/*
 * Shows the pre-pay processing stage as a BaseScreen built from the state's static content, with a
 * stage bar and nothing in the top or bottom content slots.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

@Composable
internal fun PrePayProcessingScreen(
    uiEntity: TorriLorUIStateEntity.PrePayProcessing
) {
    // The stage bar values are fixed here rather than taken from uiEntity.
    BaseScreen(
        staticEntity = uiEntity.staticEntity,
        stageBarConfig = StageBarConfig(
            false,
            progress = 7,
            numOfStages = 6
        ),
        topContent = { },
        bottomContent = { }
    )
}
