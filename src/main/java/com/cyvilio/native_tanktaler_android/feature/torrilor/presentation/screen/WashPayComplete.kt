/*
 * Renders the screen shown after a wash payment succeeds, placing its body in BaseScreen's
 * trailing lambda and leaving the content slot empty. A one-shot Lottie animation is followed by a
 * confirmation message, then a row pairing an info label with the expiry date, and then the wash
 * code spread out by element. A divider and the rounded-up total come next, and the end-wash
 * button closes the screen. All data comes in through the completion state and the static entity,
 * and FinishFlow(true) is the only event this screen sends.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.TableTextRow
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.WashCodeDisplay
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun WashPayComplete(
    uiEntity: TorriLorUIStateEntity.WashPayCompletion,
    staticUIEntity: TorriLorStaticUIEntity,
    onPayUiEvent: (TorriLorScreensUIEvent) -> Unit,
) {
    BaseScreen(
        uiEntity = staticUIEntity,
        content = {},
    ) {
        // Theme colors and dimensions are read once here, and every padding below is a multiple of
        // dimensions.spacing.
        val colors = RydTheme.colors
        val dimensions = RydTheme.dimensions

        // Wrap everything in a column
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background)
                .verticalScroll(rememberScrollState())
                .padding(bottom = dimensions.spacing * 2),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The composition loads asynchronously, so it stays null on the first frames and the
            // animation draws nothing until loading finishes.
            val lottieComposition by rememberLottieComposition(spec =
                LottieCompositionSpec.RawRes(R.raw.lottie_wash_complete))
            // With iterations = 1 the progress runs from 0 to 1 once and then holds at the last
            // frame instead of looping.
            val lottieAnimationState = animateLottieCompositionAsState(
                composition = lottieComposition,
                iterations = 1,
            )
            // Passing progress as a remembered lambda lets the state be read at draw time rather
            // than during composition. The lambda is rebuilt only when uiEntity or the state
            // object changes.
            val lottieProgress = remember(uiEntity, lottieAnimationState) {
                { lottieAnimationState.value }
            }
            LottieAnimation(
                composition = lottieComposition,
                progress = lottieProgress,
                modifier = Modifier
                    .padding(top = dimensions.spacing * 4, bottom = dimensions.spacing * 3)
                    .size(100.dp)
                    .align(Alignment.CenterHorizontally),
            )
            Text(
                text = stringResource(id = R.string.torrilor_wash_payment_completed),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensions.spacing * 4),
                color = colors.textPrimary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.body1,
            )

            // Both texts align to the Row's bottom, which overrides the Row's Top alignment. This
            // keeps the label and the date level even though they use different text styles.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(id = R.string.torrilor_wash_payment_completed_info),
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .padding(
                            top = dimensions.spacing * 4,
                            bottom = dimensions.spacing,
                        ),
                    color = colors.textPrimary,
                    textAlign = TextAlign.Start,
                    style = RydTheme.typography.body1,
                )
                // Expiry date
                Text(
                    text = stringResource(
                        id = R.string.torrilor_wash_payment_completed_time,
                        uiEntity.expiryDate ?: "",
                    ),
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .fillMaxWidth()
                        .padding(
                            top = dimensions.spacing * 4,
                            bottom = dimensions.spacing,
                        )
                        .weight(1f),
                    color = colors.accent,
                    textAlign = TextAlign.End,
                    style = RydTheme.typography.caption,
                )
            }
            // Wash code
            val separationSpacing = "  "
            // Appends each element of washCode followed by two spaces, then trims the trailing
            // run. For example, a code of 4, 8, 2, 1 becomes "4  8  2  1  " and then "4  8  2  1".
            // An empty code yields an empty string.
            val spacedWashCode = buildString {
                uiEntity.washCode.forEach {
                    append(it)
                    append(separationSpacing)
                }
            }.trimEnd()
            // Show code
            WashCodeDisplay(code = spacedWashCode)
            // This line is a caption under the code, shown in the accent color with the small
            // overline style and left-aligned, unlike the centered confirmation above.
            Text(
                text = stringResource(id = R.string.torrilor_wash_payment_completed_mono),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensions.spacing * 2),
                color = colors.accent,
                textAlign = TextAlign.Start,
                style = RydTheme.typography.overline,
            )

            // line
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(colors.divider),
            )
            // rows
            TableTextRow(
                labelText = stringResource(id = R.string.torrilor_total),
                valueText = formatPriceRoundedUp(
                    priceEntity = uiEntity.totalPrice,
                    precision = 2,
                ),
                style = RydTheme.typography.body1,
                modifier = Modifier.padding(top = dimensions.spacing, bottom = dimensions.spacing * 2),
            )

            Spacer(
                modifier = Modifier.weight(1f),
            )

            // Ending the wash is left to the caller through FinishFlow.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { onPayUiEvent(TorriLorScreensUIEvent.FinishFlow(true)) },
                text = stringResource(id = R.string.torrilor_end_wash),
            )
        }
    }
}
