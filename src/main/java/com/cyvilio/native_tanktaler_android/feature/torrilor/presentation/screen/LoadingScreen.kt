/*
 * Draws a full-screen waiting view inside BaseScreen, with a one-step stage bar and a nav bar
 * whose close icon sends FinishFlow(false) to end the flow. showAnimation picks both the nav title
 * and the centre graphic: a native spinner tinted with the accent colour, or a static success
 * icon. isRecovering only changes the caption under the graphic. The content column is scrollable,
 * and two weighted spacers keep the graphic and caption vertically centred.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import android.content.res.ColorStateList
import android.widget.ProgressBar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun LoadingScreen(
    staticUIEntity: TorriLorStaticUIEntity,
    isRecovering: Boolean,
    showAnimation: Boolean,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit
) {
	// The stage bar is fixed at step 1 of 1 and marked as the first step, whatever the inputs are.
	BaseScreen(
		uiEntity = staticUIEntity,
		content = {
			RydNavBar(
				title = if (showAnimation) stringResource(R.string.loading_internal) else stringResource(R.string.loading_extension),
				iconRes = R.drawable.ic_close,
				onClick = { onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false)) }
			)
		},
		stageBarConfig = StageBarConfig(numberOfSteps = 1, currentStep = 1, isFirstStep = true)
	) {
		Column(
			modifier = Modifier
				.fillMaxSize()
				.verticalScroll(rememberScrollState())
				.padding(bottom = RydTheme.dimensions.screenPadding),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// This spacer and the one at the end share the leftover height equally, which centres
			// the graphic and caption even though the column is arranged from the top.
			Spacer(
				modifier = Modifier.weight(1F)
			)
			// The colour is converted to an Android ARGB int here, in composition, because
			// ColorStateList needs an int and the factory lambda is not composable.
			val animationColor = RydTheme.colors.accent.toArgb()
			when {
				(showAnimation) -> {
					// The platform ProgressBar is wrapped in an AndroidView and sized to twelve
					// spacing units. Its factory runs once when the view is created, so the tint
					// comes from the colour at that moment.
					AndroidView(
						modifier = Modifier
							.size(RydTheme.dimensions.spacing * 12)
							.align(Alignment.CenterHorizontally),
						factory = { context ->
							ProgressBar(context).apply {
								indeterminateTintList = ColorStateList.valueOf(animationColor)
							}
						}
					)
				}
				else -> {
					// With a null contentDescription, accessibility services treat the success
					// icon as decorative.
					Icon(
						painter = painterResource(R.drawable.ic_pay_success),
						modifier = Modifier
							.size(160.dp)
							.align(Alignment.CenterHorizontally),
						tint = RydTheme.colors.textPrimary,
						contentDescription = null
					)
				}
			}
			// The caption follows isRecovering alone, so the recovery message can appear under
			// either the spinner or the success icon.
			Text(
				text = when {
					(isRecovering) -> {
						"Recovering your latest order, please wait"
					}
					else -> {
						stringResource(R.string.loading_desc)
					}
				},
				modifier = Modifier
					.padding(top = RydTheme.dimensions.spacing * 3)
					.align(Alignment.CenterHorizontally),
				color = RydTheme.colors.textPrimary,
				style = RydTheme.typography.caption
			)
			Spacer(
				modifier = Modifier.weight(1F)
			)
		}
	}
}
