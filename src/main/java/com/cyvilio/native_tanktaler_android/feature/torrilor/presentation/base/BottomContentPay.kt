package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The summary's pay area: the chosen payment method (tapping it opens the method sheet), a loyalty
 * card offer when the station supports one the user has not set up, and the pay button, which is
 * enabled only while the confirm flag and the summary values allow paying.
 */
@Composable
internal fun BottomContentPay(
    paymentMethod: PaymentMethodEntity?,
    loyaltyState: LoyaltySetupState,
    isConfirmButtonEnabled: Boolean,
    isShowLoyaltyByCard: Boolean,
    isShowBottomContentIncorrectValues: Boolean,
    onPayClick: (PaymentMethodEntity?) -> Unit,
    onAddLoyaltyCardClick: (String) -> Unit,
    onShowSelectionPaymentBottomDialog: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing),
    ) {
        PaymentMethodItem(
            title = stringResource(R.string.torrilor_payment_method_title),
            providerMethod = paymentMethod,
            onChange = onShowSelectionPaymentBottomDialog,
        )
        val loyaltyToSetUp = loyaltyState.needsSetupLoyalty
        if (isShowLoyaltyByCard && loyaltyState.alreadySetupLoyalty == null && loyaltyToSetUp != null) {
            Text(
                text = loyaltyToSetUp.programName,
                modifier = Modifier.clickable { onAddLoyaltyCardClick(loyaltyToSetUp.id) },
                color = RydTheme.colors.accent,
                style = RydTheme.typography.body2,
            )
        }
        PrimaryButton(
            onClick = { onPayClick(paymentMethod) },
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.pay_button),
            enabled = paymentMethod != null && isConfirmButtonEnabled && isShowBottomContentIncorrectValues,
        )
    }
}

/**
 * The summary's confirm area while no method sheet is needed: the confirm button (a wash is always
 * confirmable, fuel only when payable) and the links to the terms and the privacy policy.
 */
@Composable
internal fun BottomContentPayActions(
    isWash: Boolean,
    isPayable: Boolean,
    paymentMethod: PaymentMethodEntity?,
    onConfirm: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = RydTheme.dimensions.spacing),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing),
    ) {
        PrimaryButton(
            onClick = onConfirm,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.pay_button),
            enabled = paymentMethod != null && (isWash || isPayable),
        )
        GhostButton(onClick = onOpenTerms, text = stringResource(R.string.torrilor_terms_link))
        GhostButton(onClick = onOpenPrivacy, text = stringResource(R.string.torrilor_privacy_link))
    }
}
