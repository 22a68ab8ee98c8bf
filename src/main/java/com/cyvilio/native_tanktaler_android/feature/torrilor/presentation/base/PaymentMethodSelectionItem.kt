/*
 * Renders a full-width tappable card with a payment method's icon and a one-line label. When the
 * entity is null or inactive, it shows a placeholder icon and "not selected" text instead. The
 * label is derived from the entity's provider method, though three providers replace it with a
 * fixed name when the row is drawn. With no onDismiss, a tap hands the entity to onSelect; with
 * onDismiss supplied, a tap hands null and a trailing "change" text is shown. showFallbackLabel
 * both tints the card and swaps the PayPal email for a fallback string.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.formatPhoneNumber
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getPaymentMethodIcon
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The click lambda is remembered, keyed on onSelect, entity and onDismiss, so it is rebuilt only
 * when one of them changes. takeIf makes onSelect receive null whenever onDismiss is non-null.
 */
@Composable
fun PaymentMethodSelectionItem(
    entity: PaymentMethodEntity? = null,
    showFallbackLabel: Boolean = false,
    onDismiss: (() -> Unit)? = null,
    onSelect: ((PaymentMethodEntity?) -> Unit)? = null,
) = RydCard(
    modifier = Modifier
        .fillMaxWidth(),
    onClick = remember(onSelect, entity, onDismiss) {
        { onSelect?.invoke(entity.takeIf { onDismiss == null }) }
    },
    backgroundColor = if (showFallbackLabel) {
        // The accent tint is applied only in fallback mode; otherwise null is passed as the
        // background colour.
        RydTheme.colors.accent
    } else {
        null
    },
    paddingStart = 16.dp,
    paddingTop = 8.dp,
    paddingEnd = 16.dp,
    paddingBottom = 8.dp,
) {
    // label starts as the placeholder and keeps it whenever the entity is null or inactive,
    // because only the true branch below reassigns it.
    val placeholderLabel: String = stringResource(R.string.toc_not_selected)
    var label: String = placeholderLabel

    // The if-expression picks the icon and, as a side effect, sets label, which must happen before
    // the Row reads label.
    @DrawableRes
    val labelIcon: Int = if (entity != null && entity.isActive) {
        // Each provider shows a different field: for example, card types show the card number,
        // MBWAY shows a formatted phone number, and unlisted providers fall back to
        // serverRepresentationPM.
        label = when (entity.providerMethod) {
            ProviderMethod.DIRECT_CREDIT,
            ProviderMethod.DEBIT,
            -> entity.card.cardNumber

            ProviderMethod.DIRECT_DEBIT -> entity.sepa.iban
            ProviderMethod.MBWAY -> formatPhoneNumber(entity.customProperties.phoneNumber)
            // In fallback mode PayPal shows a string resource instead of the account email.
            ProviderMethod.PAYPAL -> if (showFallbackLabel) {
                stringResource(R.string.paypal_fallback)
            } else entity.paypal.email
            // APPLE_PAY shows a hint string rather than any entity data.
            ProviderMethod.APPLE_PAY -> stringResource(R.string.error_missing_or_blocked_apple_pay_hint)
            // POSTPAY reuses the SEPA IBAN, the same as DIRECT_DEBIT.
            ProviderMethod.POSTPAY -> entity.sepa.iban
            else -> entity.serverRepresentationPM
        }

        // The icon comes from the provider method alone.
        getPaymentMethodIcon(entity.providerMethod)
    } else R.drawable.ic_payment_method_placeholder

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The drawable resource id is the image model, drawn in a fixed 60×40 dp box; Fit keeps
        // its aspect ratio.
        AsyncImage(
            model = labelIcon,
            contentDescription = null,
            modifier = Modifier
                .width(60.dp)
                .height(40.dp),
            contentScale = ContentScale.Fit,
        )

        // These three providers get a fixed name even for an inactive entity, where the icon is
        // still the placeholder; a null entity goes to the else branch.
        when (entity?.providerMethod) {
            ProviderMethod.GOOGLE_PAY -> Text(
                text = stringResource(R.string.settings_payment_method_google_pay),
                modifier = Modifier
                    .padding(start = RydTheme.dimensions.spacing / 2)
                    .weight(1F),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body2,
            )
            ProviderMethod.AMAZON_PAY -> Text(
                text = stringResource(R.string.settings_payment_method_amazon_pay),
                modifier = Modifier
                    .padding(start = RydTheme.dimensions.spacing / 2)
                    .weight(1F),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body2,
            )
            ProviderMethod.POSTPAY_BY_PARTNER -> Text(
                text = stringResource(R.string.settings_payment_method_partner_postpay),
                modifier = Modifier
                    .padding(start = RydTheme.dimensions.spacing / 2)
                    .weight(1F),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body2,
            )
            else -> Text(
                text = label,
                modifier = Modifier
                    .padding(start = RydTheme.dimensions.spacing / 2)
                    .weight(1F),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body2,
            )
        }

        // The "change" text appears under the same condition that makes a tap pass null to
        // onSelect.
        if (onDismiss != null) {
            Text(
                text = stringResource(R.string.im_change),
                modifier = Modifier.padding(start = RydTheme.dimensions.spacing / 2),
                color = RydTheme.colors.primary,
                style = RydTheme.typography.overline,
            )
        }
    }
}
