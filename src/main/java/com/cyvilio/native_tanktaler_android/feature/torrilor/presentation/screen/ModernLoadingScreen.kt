package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIEvent

/**
 * Holds no state; closing only sends OnCloseClicked, and the null title leaves the spinner alone.
 */
@Composable
fun ModernLoadingScreen(
	onPayUIEvent: (TorriLorUIEvent) -> Unit
) {
	TorriLorBaseScreen(
		title = null,
		onCloseIconClicked = { onPayUIEvent(TorriLorUIEvent.OnCloseClicked) }
	) {
		CircularProgressIndicator()
	}
}
