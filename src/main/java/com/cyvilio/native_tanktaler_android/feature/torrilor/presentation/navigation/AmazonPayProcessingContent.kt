/*
 * Shows the Amazon Pay step of the top-up flow as a composable that is called like a function. It
 * passes AmazonPayScreen the processing data, an HTML page name, a public key and a top bar, and
 * sends every screen event back to TorriLorViewModel. The shared payFlowState is only read here,
 * to tell whether the order has reached OrderCreated. The isModern flag is fixed when the object
 * is built and chooses both the page and the style of the top bar.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AmazonPayScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TopUpOrder
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.TopNavigation
import com.cyvilio.ui_library.v3.compose.TopNavigationAction

internal class AmazonPayProcessingContent(
    private val payFlowState: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel,
    private val isModern: Boolean
) {
    /**
     * Being an operator invoke, a caller composes it as instance(processing), and it uses only the
     * state it was constructed with.
     */
    @Composable
    operator fun invoke(processing: TorriLorUIStateEntity.AmazonPayProcessing) {

        // Only a page name is chosen here; the modern flow and the legacy flow each get their own
        // file.
        val amazonPayPage = if (isModern) "amazonpay_modern.html" else "amazonpay.html"

        // Reading payFlowState.value during composition subscribes this content to it. When
        // topUpOrder changes to OrderCreated, this recomposes and the flag turns true; every other
        // TopUpOrder value gives false.
        val isOrderCreated = payFlowState.value.topUpOrder is TopUpOrder.OrderCreated

        AmazonPayScreen(
            interactionUrlsEntity = processing,
            amazonProcessingPage = amazonPayPage,
            isOrderCreated = isOrderCreated,
            // fall back to a fixed key when the remote flag is not set
            publicKey = (viewModel.featureFlagsProvider as FirebaseFeatureFlagsProvider)
                .getFlagValue("amazon_public_key", String::class) ?: "YOUR_AMAZON_PAY_PUBLIC_KEY_ID",
            topBar = {
                val title = LocalContext.current.resources.getString(R.string.payment_header_title)
                val onBack = { viewModel.navigateToPayOptions() }
                if (isModern) {
                    // The modern bar is drawn inside ModernThemeOverlay, with the global
                    // background token painted as a plain rectangle behind TopNavigation. Back
                    // calls navigateToPayOptions, not navigateToWallet as the SCA step does.
                    ModernThemeOverlay(false) {
                        TopNavigation(
                            Modifier.background(RydTheme.colorTokens.global.background, RectangleShape),
                            title,
                            TopNavigationAction(R.drawable.ic_arrow_back, onBack)
                        )
                    }
                } else {
                    // The legacy bar uses the same title and back action, so the two styles differ
                    // only in how they look.
                    RydNavBar(
                        title = title,
                        iconRes = R.drawable.ic_arrow_back,
                        onClick = onBack,
                    )
                }
            },
            onEvent = { event, payload -> viewModel.onAmazonPayEvent(event, payload) }
        )
    }
}
