/*
 * Draws the screen shown while waiting for the vehicle to be plugged in, wrapped in
 * TorriLorBaseScreen for the given location. WaitingScreen stacks a looping Lottie animation above
 * two lines of text. The animation takes whatever height is left after the spacer and texts, so
 * the texts stay at the bottom. The private helpers only render and hold no state.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.stringResource
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TorriLorBaseScreen
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun WaitingScreen(poiLocation: PoiLocation) {
    // The base screen receives the location and hosts this column as its content.
    TorriLorBaseScreen(
        location = poiLocation
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .padding(horizontal = RydTheme.dimensions.grid.medium)
                .padding(
                    top = RydTheme.dimensions.grid.medium,
                    bottom = RydTheme.dimensions.grid.large
                )
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // A weighted child is measured after the unweighted spacer and texts, so it gets only
            // the leftover height and its inner fillMaxSize cannot push the texts off screen.
            WaitingAnimation(
                modifier = Modifier.weight(1F)
            )

            Spacer(modifier = Modifier.height(RydTheme.dimensions.grid.extraLarge))

            WaitingTexts()
        }
    }
}

@Composable
private fun WaitingAnimation(
    modifier: Modifier
) {
    Box(
        modifier = modifier
    ) {
        // Clipping keeps any animation frames that reach past the weighted area from drawing over
        // the texts below.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
                .align(Alignment.Center)
        ) {
            // The composition value is null until the raw resource has loaded, and nothing is
            // drawn during that time. Once loaded, the animation repeats without end.
            LottieAnimation(
                composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ev_card_plug_in)).value,
                modifier = Modifier
                    .fillMaxSize(),
                iterations = LottieConstants.IterateForever,
            )
        }
    }
}

@Composable
private fun WaitingTexts() {
    // The small vertical padding wraps both texts, on top of the outer column's bottom padding.
    Column(
        modifier = Modifier.padding(vertical = RydTheme.dimensions.grid.small)
    ) {
        Text(
            text = stringResource(R.string.torrilor_process_start_charge_pre_header),
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.title
        )

        Spacer(modifier = Modifier.height(RydTheme.dimensions.grid.medium))

        // The body text sits a medium grid gap below the title.
        Text(
            text = stringResource(R.string.torrilor_process_start_charge_header),
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.body1
        )
    }
}
