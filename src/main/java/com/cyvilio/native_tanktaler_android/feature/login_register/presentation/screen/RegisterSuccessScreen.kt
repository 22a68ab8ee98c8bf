/*
 * Shows a confirmation after registration inside BaseAuthScreen with the nav bar hidden: a Lottie
 * animation played once, a centered title and message, and one button. The layout is a scrolling
 * column. The screen keeps no state of its own beyond the animation. Control leaves the screen
 * only through the onGoToLogin callback that the caller supplies.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.BaseAuthScreen
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun RegisterSuccessScreen(
    onGoToLogin: () -> Unit
) {
    // The same context is used for every string lookup below, so all texts come from the app's
    // resources for the current configuration.
    val context = LocalContext.current
    BaseAuthScreen(hideNavBar = true) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RydTheme.dimensions.grid.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Animation
            val animation by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.register_success)
            )
            // Progress animates from 0 to 1 a single time; at speed 2f an animation that lasts two
            // seconds finishes in about one, then rests on its last frame. While the composition
            // is still loading, animation is null and LottieAnimation draws nothing.
            val progress by animateLottieCompositionAsState(
                composition = animation,
                speed = 2f,
                iterations = 1
            )
            Spacer(modifier = Modifier.weight(1f))

            // Progress is passed as a lambda, so the animated value is read when the animation
            // draws rather than here; each frame then does not recompose the whole column.
            LottieAnimation(
                composition = animation,
                progress = { progress },
                modifier = Modifier
                    .size(160.dp)
            )
            // let only scopes the title string; the padding gives three spacing units above, to
            // separate it from the animation, and two below, before the message.
            context.getString(R.string.screen_register_success_title).let { title ->
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 3 * RydTheme.dimensions.spacing,
                            bottom = RydTheme.dimensions.spacing * 2
                        ),
                    text = title,
                    color = RydTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = RydTheme.typography.headline
                )
            }
            // The message is capped at 12 lines; text past that is cut and ends in an ellipsis.
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = context.getString(R.string.screen_register_success),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 12,
                style = RydTheme.typography.body1,
            )
            Spacer(modifier = Modifier.weight(1f))
            // The button passes onGoToLogin through unchanged, with no extra handling on this
            // screen.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = onGoToLogin,
                text = context.getString(R.string.screen_register_success_action),
            )
        }
    }
}
