/*
 * Shows the strong customer authentication step. It passes the interaction URLs from the
 * ScaProcessing state to ScaScreen, together with a background and a top bar chosen by isModern.
 * It turns the screen's success, failure and cancel callbacks into view model calls. Back goes to
 * navigateToWallet, so leaving this step skips the payment options.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ScaScreen
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.TopNavigation
import com.cyvilio.ui_library.v3.compose.TopNavigationAction

internal class ScaProcessingContent(
    private val viewModel: TorriLorViewModel,
    private val isModern: Boolean
) {
    @Composable
    operator fun invoke(uiEntity: TorriLorUIStateEntity.ScaProcessing) {
        // The context is captured during composition because the failure callback runs later,
        // outside composition, where LocalContext cannot be read.
        val context = LocalContext.current

        ScaScreen(
            interactionUrlsEntity = uiEntity.interactionUrlsEntity,
            backgroundColor = if (isModern) RydTheme.colorTokens.global.background else RydTheme.colors.background,
            topBar = {
                val title = LocalContext.current.resources.getString(R.string.payment_header_title)
                val onBack = { viewModel.navigateToWallet() }
                if (isModern) {
                    // This is the same modern bar as the Amazon Pay step; only the back target
                    // differs.
                    ModernThemeOverlay(false) {
                        TopNavigation(
                            Modifier.background(RydTheme.colorTokens.global.background, RectangleShape),
                            title,
                            TopNavigationAction(R.drawable.ic_arrow_back, onBack)
                        )
                    }
                } else {
                    RydNavBar(
                        title = title,
                        iconRes = R.drawable.ic_arrow_back,
                        onClick = onBack,
                    )
                }
            },
            onScaSuccess = { viewModel.onScaSuccess(it) },
            onScaFailure = { error -> viewModel.onScaFailure(context, error) },
            onCancel = { viewModel.onScaCancelled(it) }
        )
    }
}
