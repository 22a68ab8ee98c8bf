/*
 * Draws one saved payment method as a clickable card: a text column on the left and a fixed-size
 * icon on the right. A tap passes the entity to onClick, but if this card is already selected it
 * calls onClickInvalid instead; only a selected card gets an accent border. The entity's state
 * picks the detail text and icon, either from the helper functions or from a fixed hint and
 * inactive icon. Google Pay, Amazon Pay and partner postpay show only a type name and an optional
 * preferred badge, while every other provider also shows the detail line.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getPaymentMethodDetailForSession
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getPaymentMethodIcon
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PaymentMethodItem(
    entity: PaymentMethodEntity,
    selected: Boolean,
    onClick: (PaymentMethodEntity) -> Unit,
    onClickInvalid: () -> Unit
) {
    // The remember keys are all four inputs, so the lambda is rebuilt whenever selection, a
    // callback or the entity changes. With fewer keys, a tap could use an old selected value and
    // call the wrong callback. For example, with selected = true a tap calls onClickInvalid and
    // the entity is not passed on.
    val onSelectAction = remember(selected, onClickInvalid, onClick, entity) {
        { if (selected) onClickInvalid() else onClick(entity) }
    }

    // Vertical padding is 11.5dp on top and bottom, and horizontal padding is twice the theme
    // spacing. The border colour is given only while the card is selected.
    RydCard(
        onClick = onSelectAction,
        modifier = Modifier.fillMaxWidth(),
        paddingStart = RydTheme.dimensions.spacing * 2,
        paddingTop = 11.5.dp,
        paddingEnd = RydTheme.dimensions.spacing * 2,
        paddingBottom = 11.5.dp,
        borderColor = if (selected) RydTheme.colors.accent else null
    ) {
        // The context is read here because the fallback label below needs context.resources for
        // readableType.
        val context = LocalContext.current

        // Inactive payment methods show a hint text and a fixed icon instead of their details
        val paymentDetail: String
        val paymentDetailIcon: Int
        // This is an exact string comparison, so any value other than "ACTIVE", including one with
        // different casing, takes the inactive branch.
        if (entity.state != "ACTIVE") {
            paymentDetail = stringResource(id = R.string.profile_paymentmethod_cannot_edit)
            paymentDetailIcon = R.drawable.ic_payment_method_inactive
        } else {
            paymentDetail = getPaymentMethodDetailForSession(entity)
            paymentDetailIcon = getPaymentMethodIcon(entity.providerMethod)
        }

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the column all the width that the spacer and the 53dp icon leave
            // free, so long text wraps instead of pushing the icon off the card.
            Column(
                modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start
            ) {
                // Only the else branch shows paymentDetail. For these three providers the inactive
                // hint text is never visible, and only the state-dependent icon changes.
                when (entity.providerMethod) {
                    ProviderMethod.GOOGLE_PAY, ProviderMethod.AMAZON_PAY, ProviderMethod.POSTPAY_BY_PARTNER -> {

                        // This inner when repeats the outer match to pick a resource string. Its
                        // else arm only makes the expression exhaustive and cannot be reached
                        // inside this branch.
                        val typename = when (entity.providerMethod) {
                            ProviderMethod.GOOGLE_PAY -> stringResource(id = R.string.profile_paymentmethod_typename_googlepay)
                            ProviderMethod.AMAZON_PAY -> stringResource(id = R.string.profile_paymentmethod_typename_amazonpay)
                            ProviderMethod.POSTPAY_BY_PARTNER -> stringResource(id = R.string.profile_paymentmethod_typename_postpay)
                            else -> ""
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = typename,
                                style = RydTheme.typography.body1,
                                color = RydTheme.colors.textPrimary,
                                modifier = Modifier.padding(end = RydTheme.dimensions.spacing)
                            )

                            // The preferred badge is drawn only when isPreferred is true; the same
                            // markup is repeated in the other branch.
                            if (entity.isPreferred) {
                                Text(
                                    text = stringResource(id = R.string.profile_standard_paymentmethod),
                                    style = RydTheme.typography.overline,
                                    modifier = Modifier
                                        .background(
                                            colorResource(id = R.color.color_fuelsnack),
                                            RoundedCornerShape(8)
                                        )
                                        .padding(start = 12.dp, top = 2.dp, end = 12.dp, bottom = 2.dp),
                                    color = RydTheme.colors.onAccent,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }

                    }
                    else -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The label falls back step by step: the readableType result if it is
                            // non-empty, then serverRepresentationPM, then an empty string. For
                            // example, if readableType returns "" and serverRepresentationPM is
                            // null, the label is blank.
                            Text(
                                text = entity.providerMethod.readableType(context.resources).takeIf { it.isNotEmpty() } ?: entity.serverRepresentationPM ?: "",
                                style = RydTheme.typography.body1,
                                color = RydTheme.colors.textPrimary,
                                modifier = Modifier.padding(end = RydTheme.dimensions.spacing)
                            )

                            if (entity.isPreferred) {
                                Text(
                                    text = stringResource(id = R.string.profile_standard_paymentmethod),
                                    style = RydTheme.typography.overline,
                                    modifier = Modifier
                                        .background(
                                            colorResource(id = R.color.color_fuelsnack),
                                            RoundedCornerShape(8)
                                        )
                                        .padding(start = 12.dp, top = 2.dp, end = 12.dp, bottom = 2.dp),
                                    color = RydTheme.colors.onAccent,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }

                        // This detail line is the helper's text for active methods and the
                        // cannot-edit hint for inactive ones, set by the branch above.
                        Text(
                            text = paymentDetail,
                            style = RydTheme.typography.caption,
                            color = RydTheme.colors.textPrimary,
                            modifier = Modifier.padding(top = 2.dp)
                        )
                    }
                }
            }

            // This fixed gap of twice the theme spacing separates the text column from the icon.
            Spacer(modifier = Modifier.width(RydTheme.dimensions.spacing * 2))

            // A null contentDescription makes accessibility services skip the icon.
            // ContentScale.Crop fills the 53dp square and cuts off any part of the drawable that
            // overflows it.
            Image(
                painter = painterResource(paymentDetailIcon),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(53.dp)
            )
        }
    }
}
