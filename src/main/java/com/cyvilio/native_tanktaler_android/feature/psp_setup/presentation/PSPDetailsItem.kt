/*
 * Renders one payment method as a clickable card: the method's type picks a localized title and an
 * optional logo, a description line appears only when one is present, and a tap hands the same
 * details object back to the caller. Title and description stack in a weighted column, so the
 * fixed-size logo stays at the end of the row.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PSPDetailsItem(
    pspMethodDetails: PSPMethodDetails,
    onClick: (details: PSPMethodDetails) -> Unit,
) {
    // Tapping anywhere on the card reports the whole details object rather than just its type, so
    // the caller can use every field. All four paddings are twice the theme spacing.
    RydCard(
        modifier = Modifier
            .fillMaxWidth(),
        onClick = {
            onClick(pspMethodDetails)
        },
        paddingStart = RydTheme.dimensions.spacing * 2f,
        paddingTop = RydTheme.dimensions.spacing * 2f,
        paddingEnd = RydTheme.dimensions.spacing * 2f,
        paddingBottom = RydTheme.dimensions.spacing * 2f,
    ) {
        // Resources come from the composition's context, so the titles are resolved in that
        // context's current locale.
        val context = LocalContext.current
        val resources = context.resources

        // Any type not listed here falls through to null. That null later renders as an empty
        // title; the row itself is still shown.
        val name: String? = when (pspMethodDetails.type) {
            PSPMethodType.POSTPAY -> resources.getString(R.string.details_open_with_partner_payment_text)
            PSPMethodType.POSTPAY_PARTNER -> resources.getString(R.string.display_name_postpay_invoice)
            PSPMethodType.PAYPAL -> resources.getString(R.string.details_pay_with_paypal_text)
            PSPMethodType.AMAZON_PAY -> resources.getString(R.string.amazon_pay)
            PSPMethodType.MBWAY -> resources.getString(R.string.details_payment_with_mbway_text)
            PSPMethodType.CREDIT -> resources.getString(R.string.details_credit_card_payment_text)
            PSPMethodType.DEBIT -> resources.getString(R.string.details_debit_card_payment_text)
            PSPMethodType.GOOGLE_PAY -> resources.getString(R.string.details_payment_with_google_pay_text)
            else -> null
        }
        // POSTPAY_PARTNER gets a title above but no logo here, so its row shows text only. Any
        // other unlisted type also maps to null and shows no image.
        val drawableRes = when (pspMethodDetails.type) {
            PSPMethodType.POSTPAY -> R.drawable.ic_logo_postpay_small
            PSPMethodType.PAYPAL -> R.drawable.ic_logo_paypal_small
            PSPMethodType.AMAZON_PAY -> R.drawable.ic_logo_amazonpay_small
            PSPMethodType.MBWAY -> R.drawable.ic_logo_mbway_small
            PSPMethodType.CREDIT -> R.drawable.ic_logo_credit
            PSPMethodType.DEBIT -> R.drawable.ic_logo_debit
            PSPMethodType.GOOGLE_PAY -> R.drawable.ic_logo_googlepay_small
            else -> null
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text column all the width left after the spacer and logo. Long
            // titles therefore wrap instead of pushing the logo off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = name ?: "",
                    style = RydTheme.typography.body1,
                    color = RydTheme.colors.textPrimary,
                )

                // A null description and an empty one both skip this second line. Methods without
                // a description therefore get no extra top padding.
                if (pspMethodDetails.description.isNullOrEmpty().not()) {
                    Text(
                        modifier = Modifier.padding(top = RydTheme.dimensions.spacing / 2),
                        text = pspMethodDetails.description.orEmpty(),
                        style = RydTheme.typography.body1,
                        color = RydTheme.colors.textPrimary,
                    )
                }
            }

            // The spacer is drawn even when there is no logo, which leaves a gap of twice the
            // spacing at the end of the row.
            Spacer(modifier = Modifier.width(RydTheme.dimensions.spacing * 2f))

            if (drawableRes != null) {
                // ContentScale.Inside shrinks the drawable only if it is larger than the 53 dp box
                // and never enlarges it. Small logos keep their own size and are centered in the
                // box.
                Image(
                    modifier = Modifier.size(53.dp),
                    painter = painterResource(drawableRes),
                    contentDescription = null,
                    contentScale = ContentScale.Inside,
                )
            }
        }
    }
}
