/*
 * Shows the confirmation screen after payment setup succeeds, inside the BasePSPScreen wrapper. A
 * scrollable, horizontally centered column stacks a success animation, a title, a subtitle and a
 * Done button. The animation loads from a raw resource and plays through its own progress state.
 * The screen holds no state of its own beyond that: tapping the button only calls onDone.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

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
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.base.BasePSPScreen
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The onDone callback is the only way off this screen the code offers. The modifier parameter goes
 * to the BasePSPScreen wrapper, while the inner Column builds its own Modifier chain.
 */
@Composable
fun PSPSetupSuccessScreen(
    onDone: () -> Unit,
    modifier: Modifier
) {

    BasePSPScreen(
        modifier = modifier
    ) {
        // The padding comes after verticalScroll, so the bottom gap belongs to the scrolled
        // content and scrolls along with the button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RydTheme.dimensions.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The composition loads from the raw resource asynchronously and stays null until it
            // is ready, so nothing is drawn for the animation until then.
            val lottieComposition by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(resId = R.raw.success)
            )
            // With default arguments the progress runs from 0 to 1 once and then holds at the last
            // frame. It stays at 0 while the composition is null.
            val lottieAnimationState = animateLottieCompositionAsState(
                composition = lottieComposition
            )
            Spacer(modifier = Modifier.weight(1f))
            // Progress is passed as a lambda so each animation frame's value is read when drawing,
            // not by recomposing the whole column.
            LottieAnimation(
                composition = lottieComposition,
                progress = { lottieAnimationState.value },
                modifier = Modifier
                    .padding(top = RydTheme.dimensions.spacing * 4, bottom = RydTheme.dimensions.spacing * 3)
                    .size(160.dp)
                    .align(alignment = Alignment.CenterHorizontally)
            )

            // Both texts take the full width with centered alignment, so long translations wrap
            // evenly. Their top paddings of spacing times 4 and times 2 set the gaps below the
            // animation and between the texts.
            Text(
                text = stringResource(id = R.string.psp_success_screen_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = RydTheme.dimensions.spacing * 4),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.title,
                textAlign = TextAlign.Center
            )

            Text(
                text = stringResource(id = R.string.psp_success_screen_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = RydTheme.dimensions.spacing * 2),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body1,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(1f))
            // A tap forwards straight to onDone, and nothing else changes here.
            PrimaryButton(
                text = stringResource(id = R.string.psp_success_screen_button_done),
                modifier = Modifier.fillMaxWidth(),
                onClick = onDone,
            )

        }
    }


}
