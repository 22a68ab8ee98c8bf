/*
 * Shows a bare circular progress indicator in TorriLorBaseScreen with no title. Its action click
 * ends the flow by sending FinishFlow(false), the same event the older loading screen's close icon
 * sends.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen

@Composable
fun ModernLoadingScreen(
	onPayUIEvent: (TorriLorScreensUIEvent) -> Unit
) {
	TorriLorBaseScreen(
		title = null,
		onActionClick = { onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false)) }
	) {
		CircularProgressIndicator()
	}
}
