/*
 * Shows the confirmation screen after a password reset: a green checkmark animation, a title, a
 * message and a button that calls onGoToLogin. All content sits inside BaseAuthScreen in a
 * vertically scrolling, centred column. Spacers with weight 1 sit above the animation and above
 * the button. The animation loads from a raw resource, and its progress state drives the drawing
 * as it plays once at double speed.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen

import android.content.Context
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
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.BaseAuthScreen
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ResetSuccessScreen(
    onGoToLogin: () -> Unit,
) {
    // All three strings below are looked up through this context with getString.
    val context: Context = LocalContext.current
    BaseAuthScreen {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = RydTheme.dimensions.grid.medium),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The composition is null until the raw resource has loaded, so the animation cannot
            // show its frames before then.
            val composition: LottieComposition? by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(R.raw.success_green_checkmark),
            )
            // Progress runs from 0 to 1 at twice the normal speed. It starts only once the
            // composition is ready, and it plays a single time with the default iteration count.
            val progress: Float by animateLottieCompositionAsState(
                composition = composition,
                speed = 2f,
            )

            Spacer(modifier = Modifier.weight(1f))
            // Progress is passed as a lambda, so the animated value is read each time the
            // animation draws.
            LottieAnimation(
                modifier = Modifier.size(160.dp),
                composition = composition,
                progress = { progress },
            )

            // The title gets three spacing units above it and two below, which separates it from
            // the animation and the message.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = RydTheme.dimensions.spacing.times(3),
                        bottom = RydTheme.dimensions.spacing.times(2),
                    ),
                text = context.getString(
                    R.string.tt_password_reset_success_title,
                ),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.title,
            )

            // The message is limited to 12 lines, and any text past that is cut off with an
            // ellipsis.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = context.getString(
                    R.string.tt_password_reset_success_message,
                ),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 12,
                style = RydTheme.typography.body1,
            )

            Spacer(modifier = Modifier.weight(1f))
            // The click only forwards to onGoToLogin; navigation is left to the caller.
            PrimaryButton(
                onClick = { onGoToLogin() },
                modifier = Modifier.fillMaxWidth(),
                text = context.getString(
                    R.string.ryd_reset_password_success_cta_1,
                ),
            )
        }
    }
}
