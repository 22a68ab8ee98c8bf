/*
 * Supplies two fixed composables for the post-pay processing screen: a top bar titled from a
 * string resource, and a scrollable loading view. The loading view loads a Lottie animation from a
 * raw resource and loops it at half speed. A centered title text sits below the animation, and the
 * pair sits between two equal-weight spacers.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Top-bar content for this screen, titled with the torrilor_error string from the context resources.
 */
@JvmField
val postPayNavBarLambda: @Composable () -> Unit = {
  val title = LocalContext.current.getResources().getString(R.string.torrilor_error)
  RydNavBar(title)
}

/**
 * The top inset of seven spacing units comes after verticalScroll in the modifier chain, so it
 * pads the scrolled content and scrolls with it.
 */
@JvmField
val postPayLoadingLambda: @Composable () -> Unit = {
  Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(top = 7 * RydTheme.dimensions.spacing), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    // The composition loads asynchronously and its value stays null until parsing finishes, so the
    // animation draws nothing until then.
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_generic_loading))
    // Int.MAX_VALUE iterations keeps the loader repeating, and speed 0.5 plays it at half its
    // authored rate.
    val animatable = animateLottieCompositionAsState(compositionResult.value, speed = 0.5f, iterations = Int.MAX_VALUE)

    // This weight-1 spacer and the one after the text share any leftover column height equally.
    Spacer(modifier = Modifier.weight(1.0f))
    // Progress is passed as a lambda so each frame's value is read at draw time rather than during
    // composition.
    LottieAnimation(
            compositionResult.value,
            { animatable.progress },
            Modifier.size(160.dp).align(Alignment.CenterHorizontally)
    )

    // The text spans the full width so TextAlign.Center can center it, with three spacing units
    // above it and five below.
    Text(modifier = Modifier.fillMaxWidth(1.0f).padding(top = 3 * RydTheme.dimensions.spacing, bottom = RydTheme.dimensions.spacing * 5), text = LocalContext.current.getResources().getString(R.string.overlays_paying_v5), color = RydTheme.colors.textPrimary, textAlign = TextAlign.Center, style = RydTheme.typography.title)
    Spacer(modifier = Modifier.weight(1.0f))
  }
}
