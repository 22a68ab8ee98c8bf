/*
 * Shows a full-screen error for a failed payment method setup, with a close icon, a still Lottie
 * illustration, a title, a message and one confirm button. The error type picks the title and
 * message string pair, and the rest of the layout is the same for every type. Closing and
 * confirming only call back to the caller through onClose and onSubmit, and the screen keeps no
 * state of its own.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import androidx.annotation.StringRes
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
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIErrorType
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PSPSetupErrorScreen(
  pspSetupUIErrorType: PSPSetupUIErrorType,
  onSubmit: () -> Unit,
  onClose: () -> Unit,
  modifier: Modifier,
) {
  // Each branch builds a Pair with `to`, which is destructured into the two string ids. The when
  // is used as an expression over the enum with no else, so adding a constant to
  // PSPSetupUIErrorType fails to compile until it gets its own pair here. For example,
  // PROVIDER_CANCEL_ERROR yields the cancel payment title and description.
  val (@StringRes titleResId: Int, @StringRes messageResId: Int) = when (pspSetupUIErrorType) {
    PSPSetupUIErrorType.LOAD_SUBSCRIPTION_ERROR -> R.string.bs_error_products_query_failed_header to R.string.bs_error_products_query_failed_message

    PSPSetupUIErrorType.PROVIDER_ERROR -> R.string.psp_setup_error_provider_error_title to R.string.psp_setup_error_provider_error_desc

    PSPSetupUIErrorType.PROVIDER_CANCEL_ERROR -> R.string.psp_setup_error_cancel_payment_title to R.string.psp_setup_error_cancel_payment_desc

    PSPSetupUIErrorType.FINISH_PAYMENT_ERROR -> R.string.psp_setup_error_finish_payment_title to R.string.psp_setup_error_finish_payment_desc
  }

  // The trailing close icon forwards its click to onClose. The caller's modifier is applied to the
  // inner Column rather than to this wrapper.
  BasePSPScreen(
    modifier = Modifier,
    trailingIconRes = R.drawable.ic_close,
    onTrailingClick = { onClose() },
  ) {
    Column(
      modifier = modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(bottom = RydTheme.dimensions.screenPadding),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The composition loads asynchronously from the raw resource, and LottieAnimation draws
      // nothing until it is ready.
      val lottieComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.psp_error_payment))

      // With isPlaying false and speed 0, the progress is never advanced, so the animation stays
      // on its starting frame as a static picture.
      val progress by animateLottieCompositionAsState(
        composition = lottieComposition,
        isPlaying = false,
        iterations = 1,
        speed = 0f,
      )

      Spacer(Modifier.weight(1f))

      LottieAnimation(
        composition = lottieComposition,
        progress = { progress },
        modifier = Modifier
          .padding(top = RydTheme.dimensions.spacing * 4, bottom = RydTheme.dimensions.spacing * 3)
          .size(160.dp)
          .align(Alignment.CenterHorizontally)
      )

      // Title and message come from the pair chosen above, so both always belong to the same error
      // type.
      Text(
        text = stringResource(titleResId),
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = RydTheme.dimensions.spacing * 4),
        color = RydTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = RydTheme.typography.title,
      )

      Text(
        text = stringResource(messageResId),
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = RydTheme.dimensions.spacing * 2),
        color = RydTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = RydTheme.typography.body1,
      )

      Spacer(Modifier.weight(1f))

      // The button label is the same for every error type, and a tap only calls onSubmit.
      PrimaryButton(
        onClick = { onSubmit() },
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.psp_setup_error_understand_button),
      )
    }
  }
}
