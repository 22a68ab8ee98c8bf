/*
 * Renders the H2 usage hint with the same layout as the Aral hint, except that the description
 * ends in a tappable link that opens uiEntity.videoUrl in a browser. The text is built as one
 * AnnotatedString in which a string annotation tagged watchVideo marks the link. ClickableText
 * looks up that tag at the tapped character offset to decide whether to open the video. The bottom
 * button calls onSelectPump, and the nav bar icon calls onClose.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Stateless, with all navigation delegated to the two callbacks. From uiEntity, only
 * staticUIEntity.stationInfo and videoUrl are read.
 */
@Composable
fun UsageHintH2Screen(
    uiEntity: TorriLorUIStateEntity.H2Hint,
    onClose: () -> Unit,
    onSelectPump: () -> Unit,
) {
    // Captured once here because the ClickableText click lambda is not composable and cannot read
    // LocalContext.current itself.
    val context = LocalContext.current
    // Unlike the Aral screen, this builds a new TorriLorStaticUIEntity that keeps only stationInfo
    // from the incoming entity, and it passes a positional false as BaseScreen's second argument.
    BaseScreen(
        uiEntity = TorriLorStaticUIEntity("", stationInfo = uiEntity.staticUIEntity.stationInfo),
        false,
        topBarComposable = {
            RydNavBar(
                title = LocalContext.current.getString(R.string.txn_topup_title),
                iconRes = R.drawable.ic_x_16dp,
                onClick = onClose,
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(RydTheme.colors.background)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = RydTheme.dimensions.screenPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Same weight as the spacer above the button, so any leftover height given to
                // weighted children is split evenly between the two gaps.
                Spacer(modifier = Modifier.weight(1F))
                // Decorative illustration drawn in its own colours, as on the Aral screen.
                Icon(
                    painter = painterResource(R.drawable.ic_h2),
                    contentDescription = null,
                    modifier = Modifier
                        .size(160.dp)
                        .align(Alignment.CenterHorizontally),
                    tint = Color.Unspecified,
                )
                // Built during composition, so it is rebuilt on each recomposition and picks up
                // the current theme colours and strings.
                val annotatedText = buildAnnotatedString {
                    // A single centred paragraph wraps both spans, so the description and the link
                    // flow as one block of text.
                    withStyle(ParagraphStyle(textAlign = TextAlign.Center)) {
                        withStyle(SpanStyle(color = RydTheme.colors.textPrimary)) {
                            append(context.getString(R.string.txn_topup_usage_h2_description))
                        }
                        // No pop follows, so the annotation range stays open to the end of the
                        // builder. It covers the link text and its trailing period, while the
                        // description appended before it carries no annotation.
                        pushStringAnnotation("watchVideo", "watchVideo")
                        withStyle(SpanStyle(color = RydTheme.colors.accent)) {
                            // The period is appended outside the string resource, so it gets the
                            // accent colour and is clickable along with the link.
                            append(context.getString(R.string.txn_topup_usage_h2_watch_video) + ".")
                        }
                    }
                }
                // Example: with a 40-character description and the link text "Watch video." at
                // offsets 40 to 51, a tap at offset 45 finds the watchVideo annotation and opens
                // the video, while a tap at offset 10 returns an empty list and does nothing.
                ClickableText(
                    text = annotatedText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 3),
                    style = RydTheme.typography.body1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 12,
                ) { offset ->
                    // Only the trailing "watch video" part carries the annotation
                    annotatedText.getStringAnnotations("watchVideo", offset, offset)
                        .firstOrNull()?.let {
                            // Only the tag is checked. The annotation's value is ignored, and the
                            // URL always comes from uiEntity.
                            WebUtils.openUrlInBrowser(context, uiEntity.videoUrl, false)
                        }
                }
                Spacer(modifier = Modifier.weight(1F))
                // The label uses the training string, but a tap still calls onSelectPump.
                RydButton(
                    onClick = onSelectPump,
                    modifier = Modifier.fillMaxWidth(fraction = 0.6F),
                    text = context.getString(R.string.txn_topup_usage_h2_training_button)
                )
            }
        },
    )
}
