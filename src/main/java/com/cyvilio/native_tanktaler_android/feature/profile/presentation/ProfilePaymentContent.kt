/*
 * Shows the payment-method detail screen for a navigation destination. The JSON-encoded
 * PaymentMethodEntity from the "paymentMethod" argument is decoded with Gson, its
 * custom-properties text is rewritten, and the result is handed to DetailScreen. The screen's
 * callbacks forward set-default and delete actions to the fragment's secondaryViewModel. Closing
 * the screen goes to profileOverviewViewModel.onDialogDismissed.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.CustomPropertiesEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.DetailScreen

class ProfilePaymentContent(private val fragment: ProfileFragment) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {

        // If the argument is absent, this throws IllegalStateException rather than showing an
        // empty screen.
        val paymentMethodJson =
            backStackEntry.arguments?.getString("paymentMethod") ?: throw IllegalStateException(
                "paymentMethod argument is null!",
            )

        var paymentMethod =
            Gson().fromJson(paymentMethodJson, PaymentMethodEntity::class.java)

        // The rewrite only happens for non-empty text: every occurrence of "hash" becomes "#", so
        // "hash12hash" turns into "#12#".
        if (paymentMethod.customProperties.value.isNotEmpty()) {
            val paymentMethodCustomProperties = CustomPropertiesEntity(
                value = paymentMethod.customProperties.value.replace(
                    "hash",
                    "#",
                ),
            )

            // A new entity is built with every other field passed through unchanged and only
            // customProperties replaced.
            paymentMethod = PaymentMethodEntity(
                id = paymentMethod.id,
                provider = paymentMethod.provider,
                providerMethod = paymentMethod.providerMethod,
                isDefault = paymentMethod.isDefault,
                customerEmail = paymentMethod.customerEmail,
                state = paymentMethod.state,
                paypal = paymentMethod.paypal,
                sepa = paymentMethod.sepa,
                card = paymentMethod.card,
                customProperties = paymentMethodCustomProperties,
            )
        }

        // Because the effect is keyed on Unit, it runs once when this content enters composition,
        // not on each recomposition, and sets the shared view model's visible flag to false.
        LaunchedEffect(Unit, block = {
            fragment.sharedViewModel.value.visible.value = false
        })

        // Only the delete callback asks for navigation back, through shouldNavigateToPrevious;
        // set-default passes just the chosen method.
        DetailScreen(
            paymentMethod = paymentMethod,
            onSetDefault = {
                fragment.secondaryViewModel.value.setPreferredPaymentMethod(
                    it,
                )
            },
            onDelete = {
                fragment.secondaryViewModel.value.deletePaymentMethod(
                    it,
                    shouldNavigateToPrevious = true,
                )
            },
            onClose = { fragment.profileOverviewViewModel.onDialogDismissed() },
        )
    }
}
