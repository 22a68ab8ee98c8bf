/*
 * Shows a waiting screen while a payment method is being set up, made of an optional method logo
 * ringed by a spinning progress indicator and a title below it. The method type is first mapped to
 * a drawable and a show flag. The layout then uses that flag to decide whether the logo and the
 * ring appear at all. Only the title is shown for every type.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.view.ContextThemeWrapper
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toOverlayStyleRes
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.base.BasePSPScreen
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PSPSetupLoadingScreen(
  @StringRes titleResId: Int,
  pspMethod: PSPMethodDetails,
  modifier: Modifier,
) {
  // Both vals are declared without a value, so Kotlin requires every branch of the when below to
  // assign both before they are read.
  val showPaymentMethodImage: Boolean
  val paymentMethodImage: Int

  // The else branch covers every other PSPMethodType, so a new type compiles without changes here
  // but shows no logo and no progress ring until a branch is added.
  when (pspMethod.type) {
    PSPMethodType.CREDIT -> {
      showPaymentMethodImage = true
      paymentMethodImage = R.drawable.psp_credit_card
    }

    PSPMethodType.PAYPAL -> {
      showPaymentMethodImage = true
      paymentMethodImage = R.drawable.psp_paypal
    }

    PSPMethodType.GOOGLE_PAY -> {
      showPaymentMethodImage = true
      paymentMethodImage = R.drawable.psp_google_pay_titled
    }

    PSPMethodType.DEBIT -> {
      showPaymentMethodImage = true
      paymentMethodImage = R.drawable.psp_sepa
    }

    PSPMethodType.MBWAY -> {
      showPaymentMethodImage = true
      paymentMethodImage = R.drawable.psp_mbway
    }

    else -> {
      showPaymentMethodImage = false
      paymentMethodImage = R.drawable.psp_paypal
    }
  }

  // Only the modifier is passed here, so no trailing icon or click handler is supplied to the base
  // screen.
  BasePSPScreen(
    modifier = modifier,
  ) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(bottom = RydTheme.dimensions.screenPadding),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {

      Spacer(Modifier.weight(1f))

      // When this is false, the progress indicator is hidden together with the logo, leaving only
      // the title.
      if (showPaymentMethodImage) {
        // The Box centers both children, so the 131dp indicator extends (131 − 103) / 2 = 14dp
        // beyond the 103dp logo on each side.
        Box(contentAlignment = Alignment.Center) {
          Image(
            painter = painterResource(paymentMethodImage),
            contentDescription = "",
            modifier = Modifier
              .size(103.dp)
              .background(RydTheme.colors.surface, CircleShape),
          )

          // The current theme overlay is turned into a style resource and wrapped around the
          // context, so the platform ProgressBar takes that overlay's attributes. The factory runs
          // once, so if the overlay changes later, the existing view keeps its first style.
          val overlayStyleRes = RydTheme.themeOverlay.toOverlayStyleRes()

          // Themed progress view drawn around the payment method image
          AndroidView(
            factory = { context -> ProgressBar(ContextThemeWrapper(context, overlayStyleRes)) },
            modifier = Modifier.size(131.dp),
          )
        }
      }

      // The title is a string resource chosen by the caller, not by the method type.
      Text(
        text = stringResource(titleResId),
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = RydTheme.dimensions.spacing * 4),
        color = RydTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = RydTheme.typography.title,
      )

      Spacer(Modifier.weight(1f))
    }
  }
}
