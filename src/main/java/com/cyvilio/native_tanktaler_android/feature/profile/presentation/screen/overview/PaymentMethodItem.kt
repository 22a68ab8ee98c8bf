/*
 * Draws one payment method as a tappable card with a title row (provider name plus an optional
 * preferred badge), a description line, and a 53dp icon at the end. The description and icon are
 * chosen first from the entity's status and provider, and the layout then only reads them. A tap
 * goes to one of two callbacks depending on the selected flag. Selection also tints the card with
 * the accent color and, for cash, swaps in a different description.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getDrawableResourceId
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Holds no state of its own: selection comes from the caller, and selected defaults to false, so a
 * caller that never selects only ever reaches onClick.
 */
@Composable
fun PaymentMethodItem(
   paymentMethod: PaymentMethodEntity,
   selected: Boolean = false,
   onClick: (PaymentMethodEntity) -> Unit,
   onClickInvalid: () -> Unit
) {
   RydCard(
      modifier = Modifier.fillMaxWidth(),
      onClick = remember(selected, onClickInvalid, onClick, paymentMethod) {
         {
            // A tap on a card that is already selected goes to onClickInvalid, so onClick never
            // receives the entity while it is selected.
            if (selected)
               onClickInvalid()
            else
               onClick(paymentMethod)
         }
      },
      backgroundColor = if (selected) RydTheme.colors.accent else null,
      paddingStart = RydTheme.dimensions.grid.small * 2,
      paddingTop = 11.5.dp,
      paddingEnd = RydTheme.dimensions.grid.small * 2,
      paddingBottom = 11.5.dp
   ) {
      // Context is read here because the provider name lookup below takes Resources rather than
      // calling stringResource.
      val context = LocalContext.current
      val description: String
      val drawableResourceId: Int

      // The comparison is exact, so any status other than the literal ACTIVE, including a
      // different letter case, gives the missing-details text and the error icon whatever the
      // provider.
      if (paymentMethod.status != "ACTIVE") {
         description = stringResource(R.string.PROFILE_tab_torrilor_missing_description)
         drawableResourceId = R.drawable.ic_payment_info_error
      } else {
         // Active methods are described by their provider's own details; a provider not listed
         // here, such as GOOGLE_PAY, gets an empty string, and the GOOGLE_PAY layout below does
         // not show the description.
         description = when (paymentMethod.provider) {
            ProviderMethod.BANK_CARD_ICPS -> paymentMethod.bankDetails.str
            ProviderMethod.DIRECT_DEBIT -> paymentMethod.bankDetails.str
            ProviderMethod.PAYPAL -> paymentMethod.paypalDetails.str
            ProviderMethod.CASH_CUSTOM -> {
               // For cash, a selected card shows the invalid-PIN text instead of the cash details,
               // which goes with routing selected taps to onClickInvalid.
               if (selected) stringResource(R.string.txn_psp_setup_invalid_pin_description) else paymentMethod.cashDetails.str
            }
            ProviderMethod.FUEL_CARD -> paymentMethod.fuelCardDetails.str
            ProviderMethod.UNSUPPORTED -> stringResource(R.string.txn_psp_setup_unsupported_method)
            else -> ""
         }
         // getDrawableResourceId may return null for a provider, and -1 is stored in that case and
         // passed straight to painterResource.
         drawableResourceId = paymentMethod.provider.getDrawableResourceId() ?: -1
      }

      Row(
         modifier = Modifier.fillMaxWidth(),
         horizontalArrangement = Arrangement.Start,
         verticalAlignment = Alignment.CenterVertically
      ) {
         // Weight 1f gives the text column whatever width is left after the spacer and the 53dp
         // image.
         Column(
            modifier = Modifier.weight(1f, fill = true),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
         ) {
            // GOOGLE_PAY shows a fixed localized title and no description line; every other
            // provider shows its own name and the description chosen above.
            when (paymentMethod.provider) {
               ProviderMethod.GOOGLE_PAY -> {
                  Row(
                     verticalAlignment = Alignment.CenterVertically,
                  ) {
                     Text(
                        modifier = Modifier.padding(end = RydTheme.dimensions.grid.small),
                        text = stringResource(R.string.txn_psp_setup_method_type_gpay),
                        style = RydTheme.typography.subtitle,
                        color = RydTheme.colors.textPrimary
                     )
                     // The preferred badge is a pale blue pill with 8dp rounded corners and 12dp
                     // by 2dp padding, placed to the right of the title.
                     if (paymentMethod.preferred) {
                        Text(
                           modifier = Modifier
                              .background(
                                 colorResource(id = R.color.ryd_pale_sky_blue),
                                 RoundedCornerShape(8.dp)
                              )
                              .padding(horizontal = 12.dp, vertical = 2.dp),
                           text = stringResource(R.string.txn_psp_setup_preferred),
                           style = RydTheme.typography.caption,
                           color = RydTheme.colors.primary,
                           textAlign = TextAlign.Center

                        )
                     }
                  }
               }
               else -> {
                  Row(
                     verticalAlignment = Alignment.CenterVertically,
                  ) {
                     Text(
                        modifier = Modifier.padding(end = RydTheme.dimensions.grid.small),
                        text = paymentMethod.provider.getName(context.resources) ?: "",
                        style = RydTheme.typography.subtitle,
                        color = RydTheme.colors.textPrimary
                     )
                     if (paymentMethod.preferred) {
                        Text(
                           modifier = Modifier
                              .background(
                                 colorResource(id = R.color.ryd_pale_sky_blue),
                                 RoundedCornerShape(8.dp)
                              )
                              .padding(horizontal = 12.dp, vertical = 2.dp),
                           text = stringResource(R.string.txn_psp_setup_preferred),
                           style = RydTheme.typography.caption,
                           color = RydTheme.colors.primary,
                           textAlign = TextAlign.Center
                        )
                     }
                  }
                  // Sits 2dp below the title row; for an inactive method it shows the
                  // missing-details text.
                  Text(
                     modifier = Modifier.padding(top = 2.dp),
                     text = description,
                     style = RydTheme.typography.body1,
                     color = RydTheme.colors.textPrimary
                  )
               }
            }
         }
         // The gap is twice the small grid step, the same as the card's horizontal padding.
         Spacer(modifier = Modifier.width(RydTheme.dimensions.grid.small * 2))
         // ContentScale.Inside shrinks a larger drawable to fit the 53dp box but never enlarges a
         // smaller one, and the null content description leaves the icon without a spoken label.
         Image(
            painter = painterResource(drawableResourceId),
            contentDescription = null,
            modifier = Modifier.size(53.dp),
            contentScale = ContentScale.Inside
         )
      }
   }
}
