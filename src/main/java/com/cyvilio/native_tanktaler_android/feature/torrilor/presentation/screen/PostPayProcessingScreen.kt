/*
 * Shows a loading screen after payment: BaseScreen with a TorriLor title bar and LoadingView as
 * its body, marked as step 5 of 6. It holds no state and takes no input. The nav bar gets no click
 * handler or icon, so there is no way back from this screen.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.presentation.screen.LoadingView
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.ui_library.compose.RydNavBar

@Composable
fun PostPayProcessingScreen(
    staticUIEntity: TorriLorStaticUIEntity
) {
    BaseScreen(
        uiEntity = staticUIEntity,
        content = {
            RydNavBar(title = LocalContext.current.resources.getString(R.string.menu_torrilor))
        },
        stageBarConfig = StageBarConfig(
            numberOfSteps = 6,
            currentStep = 5,
            isFirstStep = false,
        )
    ) {
        LoadingView()
    }
}
