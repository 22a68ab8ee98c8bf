/*
 * Shows the error state of the TorriLor flow as a looping Lottie animation above a title, a
 * message and an OK button, all inside TorriLorBaseScreen. TorriLorErrorScreen passes the error
 * entity's animation resource to ErrorAnimation and the whole entity to ErrorContent. The screen
 * sends one event, FinishFlow(false), through the callback when the button is pressed.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.main.presentation.text.resolveUiText
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.dimensions.RydGrid
import com.cyvilio.ui_library.v3.compose.PrimaryButton

@Composable
fun TorriLorErrorScreen(uiEntity: TorriLorUIStateEntity.Error, onPayUIEvent: (TorriLorScreensUIEvent) -> Unit) {
    TorriLorBaseScreen {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = RydGrid.extraExtraLarge, bottom = RydGrid.medium)
                .safeDrawingPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives the animation only the height left after ErrorContent is measured,
            // so the text and button stay at the bottom and the animation shrinks instead of
            // pushing them off screen.
            ErrorAnimation(uiEntity.error.modernLottieAnimationResource, Modifier.weight(1f))
            ErrorContent(uiEntity.error, onPayUIEvent)
        }
    }
}

@Composable
fun ErrorAnimation(@RawRes animationResource: Int, modifier: Modifier) {
    // The delegated composition is null until the raw resource has been parsed, and reading it
    // through the delegate recomposes this function once it arrives.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationResource))
    // The outer box takes the weighted height and clips its content, so the full-width square
    // below cannot draw over the error text when it is taller than the space the box is given.
    Box(modifier = modifier.fillMaxWidth().clipToBounds()) {
        // Aligning the square to the top keeps the start of the animation in view, so any clipping
        // happens at the bottom.
        Box(modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .align(Alignment.TopCenter)
        ) {
            // FillHeight scales the composition to the square's height and keeps its aspect ratio.
            LottieAnimation(
                modifier = Modifier.matchParentSize(),
                composition = composition,
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.FillHeight,
            )
        }
    }
}

@Composable
fun ErrorContent(entity: TorriLorErrorUiEntity, onPayUIEvent: (TorriLorScreensUIEvent) -> Unit) {
    // The text block and the button are kept a large grid step apart, and both have small side
    // padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = RydGrid.small),
        verticalArrangement = Arrangement.spacedBy(RydGrid.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.padding(vertical = RydGrid.extraSmall),
            verticalArrangement = Arrangement.spacedBy(RydGrid.small),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title and message are resolved during composition, so they follow the current locale
            // and resources.
            Text(
                text = resolveUiText(entity.title),
                color = RydTheme.colorTokens.text.default,
                style = RydTheme.typography.title,
            )
            Text(
                text = resolveUiText(entity.message),
                color = RydTheme.colorTokens.text.default,
                style = RydTheme.typography.body1,
            )
        }
        // This button is the screen's only exit. It hands FinishFlow(false) to the caller and does
        // no navigation itself.
        PrimaryButton(
            onClick = { onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false)) },
            text = stringResource(R.string.ok),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
