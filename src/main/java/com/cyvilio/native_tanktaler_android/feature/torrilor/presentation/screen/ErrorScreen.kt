/*
 * Shows an error step built entirely from uiEntity.error: a one-shot Lottie animation from the
 * error's legacy animation resource, then its title and message resolved through resolveUiText,
 * then a single full-width button. The button sends FinishFlow(false) through onPayUiEvent, the
 * only event this screen emits. BaseScreen frames the page with an empty content slot, so no nav
 * bar or close icon appears here, and no stage bar configuration is passed.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.main.presentation.text.resolveUiText
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ErrorScreen(
    uiEntity: TorriLorUIStateEntity.Error,
    staticUIEntity: TorriLorStaticUIEntity,
    onPayUiEvent: (TorriLorScreensUIEvent) -> Unit,
) {
    BaseScreen(
        uiEntity = staticUIEntity,
        content = {},
    ) {
        // The column scrolls vertically, so a long message or a short screen still leaves the
        // button reachable. Because the extraLarge padding comes after verticalScroll, it pads the
        // scrolled content below the button rather than the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RydTheme.dimensions.grid.extraLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val animationError = uiEntity.error
            // The composition loads asynchronously and stays null until ready; the raw resource id
            // comes straight from the error entity.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationError.legacyLottieAnimationResource))
            // With iterations set to 1 the animation plays once and then holds its last frame;
            // speed 2f runs progress from 0 to 1 in half the composition's own duration.
            val progress by animateLottieCompositionAsState(
                composition,
                isPlaying = true,
                iterations = 1,
                speed = 2f
            )

            // This spacer and the one after the message carry equal weight, so any leftover height
            // the column gives to weighted children is split evenly between them.
            Spacer(Modifier.weight(1f))
            // Progress is passed as a lambda, so the animated value is read when LottieAnimation
            // draws rather than while this column composes.
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .size(160.dp)
            )
            // The title sits three medium grid units below the animation.
            Text(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = 3 * RydTheme.dimensions.grid.medium),
                text = resolveUiText(uiEntity.error.title),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.title,
            )
            // The message is capped at 12 lines and cut with an ellipsis, so a very long text
            // cannot stretch the page without limit.
            Text(
                modifier = Modifier
                    .fillMaxWidth(1f),
                text = resolveUiText(uiEntity.error.message),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 12,
                style = RydTheme.typography.body1,
            )
            Spacer(Modifier.weight(1f))
            // The button sits full width below the lower spacer, and tapping it sends
            // FinishFlow(false) through onPayUiEvent.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(1f),
                text = stringResource(id = R.string.feature_torrilor_presentation_error_button_action),
                onClick = { onPayUiEvent(TorriLorScreensUIEvent.FinishFlow(false)) },
            )
        }
    }
}
