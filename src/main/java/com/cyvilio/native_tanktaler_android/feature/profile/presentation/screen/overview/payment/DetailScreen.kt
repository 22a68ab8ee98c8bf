/*
 * Shows one saved payment method: its provider icon, a readable type, one identifier picked by
 * provider, and either a default badge or buttons to make it default or delete it. A one-time
 * effect hides the navigation bar when the screen opens. The system back gesture and the toolbar
 * arrow both run the same PaymentBackNavigationAction. Every value shown comes from the
 * PaymentMethodEntity passed in. The actions go to PaymentMethodViewModel, which the back action
 * and the make-default action receive together with the visibility view model.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.BaseProfileScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.formatPhoneNumber
import profile.payment.callbacks.PaymentBackNavigationAction
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.base.getPaymentMethodIcon
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.ui_library.compose.ButtonWithIcon
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.compose.koinViewModel

/**
 * Both view models default to Koin lookups, so callers usually pass only the entity. The entity
 * has no default and must always be supplied.
 */
@Composable
fun DetailScreen(
    paymentMethodViewModel: PaymentMethodViewModel = koinViewModel(),
    navigationVisibilityViewModel: NavigationVisibilityViewModel = koinViewModel(),
    paymentMethodEntity: PaymentMethodEntity
) {
    // Read once per composition so the type label below can be resolved from Android Resources,
    // since readableType needs them.
    val context = LocalContext.current
    // Intercepts system back with the same action as the toolbar arrow, so both paths leave the
    // screen the same way.
    BackHandler(onBack = { PaymentBackNavigationAction(navigationVisibilityViewModel, paymentMethodViewModel, 0).invoke() })

    // Keyed on Unit, so it runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        navigationVisibilityViewModel.setVisibility(false)
    }

    // The title and back arrow belong to the shared profile scaffold, and the trailing lambda
    // supplies the body.
    BaseProfileScreen(
        stringResource(R.string.payment_screen_title),
        onButtonLeftClickCallback = { PaymentBackNavigationAction(navigationVisibilityViewModel, paymentMethodViewModel, 0).invoke() },
        leftButtonDrawableId = R.drawable.ic_arrow_back
    ) {
        // Outer column holding the icon, the scrolling details and the bottom buttons.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = RydTheme.dimensions.grid.medium,
                    bottom = RydTheme.dimensions.grid.large,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(id = getPaymentMethodIcon(paymentMethodEntity.providerMethod)),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
            // Only the details scroll. The icon above and the buttons below stay in place.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(top = RydTheme.dimensions.spacing * 3)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Caption heading for the method type shown next.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.payment_screen_details_method),
                    color = RydTheme.colors.textPrimary,
                    textAlign = TextAlign.Left,
                    style = RydTheme.typography.overline
                )
                // Half the standard spacing keeps the value close to its heading.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing / 2),
                    text = paymentMethodEntity.providerMethod.let {
                        // If the provider yields an empty readable type, the raw server
                        // representation is shown instead, so this line never shows blank because
                        // of a missing translation.
                        val type = it.readableType(context.resources)
                        if (type.isEmpty()) paymentMethodEntity.serverRepresentationPM else type
                    },
                    color = RydTheme.colors.textSecondary,
                    textAlign = TextAlign.Left,
                    style = RydTheme.typography.body1
                )
                // Picks one identifying value per provider: POSTPAY gives the SEPA IBAN, MBWAY a
                // formatted phone number, DEBIT and DIRECT_CREDIT the card number, and PAYPAL the
                // email. Any other provider gives an empty string.
                val iban = when (paymentMethodEntity.providerMethod) {
                    ProviderMethod.POSTPAY -> paymentMethodEntity.sepa.iban
                    ProviderMethod.MBWAY -> formatPhoneNumber(paymentMethodEntity.customProperties.phoneNumber)
                    ProviderMethod.DEBIT, ProviderMethod.DIRECT_CREDIT -> paymentMethodEntity.card.cardNumber
                    ProviderMethod.PAYPAL -> paymentMethodEntity.paypal.email
                    else -> ""
                }
                // An empty value hides both the label and the value. For example, a provider in
                // the else branch shows no identifier section at all.
                if (iban.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing * 3),
                        text = stringResource(R.string.payment_screen_label_iban),
                        color = RydTheme.colors.textPrimary,
                        textAlign = TextAlign.Left,
                        style = RydTheme.typography.overline
                    )
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing / 2),
                        text = iban,
                        color = RydTheme.colors.textSecondary,
                        textAlign = TextAlign.Left,
                        style = RydTheme.typography.body1
                    )
                }
                // Preferred methods show a badge and its explanation. Non-preferred methods show
                // the action buttons further down instead, so the two never appear together.
                if (paymentMethodEntity.isPreferred) {
                    // Modifier order matters here: the top padding comes before the background, so
                    // the tinted shape covers only the text plus its inner 12 dp by 2 dp padding,
                    // not the gap above it.
                    Text(
                        modifier = Modifier
                            .padding(top = RydTheme.dimensions.spacing * 3)
                            .background(
                                colorResource(id = R.color.ryd_purple_lightest),
                                shape = RoundedCornerShape(8)
                            )
                            .padding(start = 12.dp, top = 2.dp, end = 12.dp, bottom = 2.dp),
                        text = stringResource(R.string.payment_screen_label_default),
                        color = RydTheme.colors.accent,
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.overline
                    )
                    // Explanation text shown under the default badge.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing / 2),
                        text = stringResource(R.string.payment_screen_explanation_default),
                        color = RydTheme.colors.textSecondary,
                        textAlign = TextAlign.Left,
                        style = RydTheme.typography.caption
                    )
                }
            }
            // Takes whatever height the outer column leaves after its content, pushing the buttons
            // toward the bottom.
            Spacer(Modifier.weight(1f))
            // Mirrors the isPreferred check above: only a method that is not already the default
            // can be made default or deleted.
            if (!paymentMethodEntity.isPreferred) {
                // The action object is passed directly as onClick, so it must be callable with no
                // arguments. It is rebuilt with the current entity on each composition.
                PrimaryButton(
                    onClick = PreferredPaymentMethodAction(navigationVisibilityViewModel, paymentMethodViewModel, paymentMethodEntity),
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.payment_screen_action_make_default),
                )
                // The navigation bar is hidden, then the method is deleted and the screen goes back.
                ButtonWithIcon(
                    onClick = {
                        navigationVisibilityViewModel.setVisibility(false)
                        paymentMethodViewModel.deletePaymentMethod(paymentMethodEntity, true)
                              },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.grid.extraLarge),
                    text = stringResource(R.string.payment_screen_action_delete),
                    contentColor = RydTheme.colors.onPrimary,
                    containerColor = RydTheme.colors.textSecondary,
                )
            }
        }
    }
}
