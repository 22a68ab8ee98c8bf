/*
 * Renders the fuelling-in-progress step for a TorriLorUIStateEntity.Fuelling state. The order
 * details drive most of the layout. A PrePay order gets its own stage bar, always shows the
 * warning and guidance texts, and quotes the authorised amount. Any other order gets another stage
 * bar and shows both texts only when showGuidanceInfoText is set. A looping animation shows the
 * pump text on top of it, and both the system back press and the cancel button pass the same
 * uiState to onCancel.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun FuellingScreen(uiState: TorriLorUIStateEntity.Fuelling, staticUIEntity: TorriLorStaticUIEntity, onCancel: (TorriLorUIStateEntity.Fuelling) -> Unit) {
    // Read once as a local val so that every type check below smart-casts the same value; only
    // PrePay is matched, and every other subtype falls to the else paths.
    val orderType = uiState.orderDetails
    // Back presses are intercepted and sent to onCancel with the current state, the same path as
    // the cancel button, so the back gesture does not simply leave the screen.
    BackHandler(onBack = { onCancel(uiState) })
    // content stays empty and the trailing lambda carries the body; the stage bar gets one
    // configuration for PrePay orders and another for all other orders.
    BaseScreen(
        uiEntity = staticUIEntity,
        content = {},
        stageBarConfig =
            if (orderType is TorriLorUIStateEntity.Fuelling.OrderDetails.PrePay) {
                StageBarConfig(7, 6, false)
            } else {
            StageBarConfig(6, 2, false)
            },
    ) {
        // These vals are declared without values and assigned in each when branch; Kotlin's
        // definite-assignment check means any new branch must set all three or the code will not
        // compile.
        val showPrice: Boolean
        val showGuidance: Boolean

        val preAuthInfoText: String
        when (orderType) {
            is TorriLorUIStateEntity.Fuelling.OrderDetails.PrePay -> {
                showPrice = true
                showGuidance = true
                // The authorised amount goes through formatPriceRoundedUp with 2 as its second
                // argument and is placed into the pre-authorisation string.
                preAuthInfoText = stringResource(R.string.screen_fuelling_pre_authorisation_cta, formatPriceRoundedUp(orderType.authorizedAmount, 2))
            }
            else -> {
                // For non-PrePay orders both flags follow the same state field, so the warning and
                // the guidance text appear or disappear together.
                showPrice = uiState.showGuidanceInfoText
                showGuidance = uiState.showGuidanceInfoText
                preAuthInfoText = stringResource(R.string.screen_fuelling_pay_at_end_cta)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(RydTheme.colors.background)
                .padding(bottom = RydTheme.dimensions.grid.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = RydTheme.dimensions.spacing * 4,
                    ),
                text = stringResource(R.string.screen_fuelling_title),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.title,
            )

            Spacer(modifier = Modifier.weight(1f))

            // The composition loads from a raw resource and is null until ready, so the animation
            // area stays blank at first.
            val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.screen_fuelling))
            val progress by animateLottieCompositionAsState(composition = composition, iterations = LottieConstants.IterateForever)

            // The fixed 160 by 118 dp box stacks children in order, so the pump Text must stay
            // after LottieAnimation to be drawn over it.
            Box(
                modifier = Modifier
                    .height(160.dp)
                    .width(118.dp)
                    .align(Alignment.CenterHorizontally),
            ) {
                LottieAnimation(
                    composition = composition,
                    progress = { progress },
                )
                // One line at 80sp inside a 118 dp wide box: a longer pump text is cut with an
                // ellipsis rather than wrapping.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .padding(bottom = RydTheme.dimensions.spacing),
                    text = uiState.pumpText,
                    color = RydTheme.colors.textPrimary,
                    fontSize = 80.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = RydTheme.typography.title,
                )
            }

            // For PrePay this is always true; the inner when checks the order type again only to
            // choose the warning string.
            if (showPrice) {
                val warningText: String

                when (orderType) {
                    is TorriLorUIStateEntity.Fuelling.OrderDetails.PrePay -> {
                        warningText = stringResource(R.string.screen_fuelling_pre_pay_warning)
                    }
                    else -> {
                        warningText = stringResource(R.string.screen_fuelling_pay_at_end_warning)
                    }
                }
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 5),
                    text = warningText,
                    color = RydTheme.colors.warning,
                    textAlign = TextAlign.Center,
                    style = RydTheme.typography.title,
                )
            }

            // Shows the text chosen above: the formatted authorised amount for PrePay, the
            // pay-at-end text otherwise.
            if (showGuidance) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 2),
                    text = preAuthInfoText,
                    color = RydTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = RydTheme.typography.body1,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // Always enabled and wired to the same onCancel call as the back handler.
            GhostButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { onCancel(uiState) },
                enabled = true,
                text = stringResource(R.string.screen_fuelling_cancel_authorization_cta),
            )
        }
    }
}
