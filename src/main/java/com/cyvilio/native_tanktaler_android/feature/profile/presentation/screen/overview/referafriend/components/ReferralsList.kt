/*
 * Renders a vertically scrolling list of referral cards, one per ReferAFriendItem. ReferralsList
 * turns each item's status into a localized label and its icon into either a one-shot Lottie
 * animation or a static image, then passes both to ReferralStatusCard. The card lays out icon,
 * label and percentage in a pill-shaped row whose shadow comes from the private boxShadow
 * modifier.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendIcon
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendItem
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The percentage is trimmed before display: for example 50.0 becomes "50.0", then "50." after
 * trimming zeros, then "50%", while 12.5 stays "12.5%".
 */
@Composable
fun ReferralStatusCard(
    modifier: Modifier,
    statusText: String,
    completionPercentage: Double,
    icon: @Composable () -> Unit
) {
    // RoundedCornerShape(50) rounds corners by 50 percent, giving a pill. boxShadow comes before
    // background, so its clip also clips the background, while the shadow is drawn outside that
    // clip.
    Row(
        modifier = modifier
            .boxShadow(
                color = Color.Black.copy(alpha = 0.14f),
                blurRadius = 4.dp,
                spreadRadius = 0.dp,
                offset = DpOffset(0.dp, 2.dp),
                shape = RoundedCornerShape(50),
            )
            .background(RydTheme.colorTokens.global.foreground)
    ) {
        Box(modifier = Modifier.align(Alignment.CenterVertically)) {
            icon()
        }
        Text(
            text = statusText,
            modifier = Modifier
                .padding(start = RydTheme.dimensions.spacing * 2)
                .align(Alignment.CenterVertically),
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.body1
        )
        // Takes all leftover width, pushing the percentage to the end edge.
        Spacer(Modifier.weight(1f))
        // Shows the percentage without trailing zeros or a dangling decimal separator
        Text(
            text = "${completionPercentage.toString().trimEnd('0').trimEnd('.').trimEnd(',')}%",
            modifier = Modifier
                .padding(end = RydTheme.dimensions.spacing * 2)
                .align(Alignment.CenterVertically),
            color = RydTheme.colorTokens.text.default,
            style = RydTheme.typography.body1
        )
    }
}

/**
 * Calls referrals on each composition and emits one card per item in list order. An empty list
 * leaves only the bottom spacer.
 */
@Composable
fun ReferralsList(
    modifier: Modifier,
    referrals: () -> List<ReferAFriendItem>
) {
    // A plain scrolling Column composes every card at once rather than lazily.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        referrals().forEach { item ->
            ReferralStatusCard(
                modifier = Modifier.padding(top = 3 * RydTheme.dimensions.spacing),
                statusText = when (item.status.ordinal) {
                    // Maps by the status enum's declaration position: 0 is pending, 1 is in
                    // progress and 2 is completed. Any other position throws during composition.
                    0 -> stringResource(id = R.string.refer_status_pending)
                    1 -> stringResource(id = R.string.refer_status_in_progress)
                    2 -> stringResource(id = R.string.refer_status_completed)
                    else -> throw NoWhenBranchMatchedException()
                },
                completionPercentage = item.completionPercentage
            ) {
                // Picks the icon by its variant, and both variants render at 32 dp.
                when (val icon = item.referAFriendIcon) {
                    is ReferAFriendIcon.ReferAFriendLottieIcon -> {
                        // Loads the animation from the raw resource id and remembers it across
                        // recompositions.
                        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(icon.icon))
                        // iterations = 1 plays the animation once, then holds on its last frame.
                        val progress by animateLottieCompositionAsState(composition, iterations = 1)
                        LottieAnimation(
                            composition = composition,
                            progress = { progress },
                            modifier = Modifier.size(32.dp)
                        )
                    }

                    is ReferAFriendIcon.ReferAFriendStaticIcon -> Image(
                        painter = painterResource(id = icon.icon),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp)
                    )
                }
            }
        }
        // Leaves a gap of two spacing units after the last card, inside the scrolled content.
        Spacer(Modifier.size(RydTheme.dimensions.spacing * 2))
    }
}

/**
 * Draws a blurred shadow of [shape] behind the content and clips the content to [shape].
 */
private fun Modifier.boxShadow(
    color: Color,
    blurRadius: Dp,
    spreadRadius: Dp,
    offset: DpOffset,
    shape: Shape,
): Modifier {
    // These checks run once when the modifier is built, not on every draw.
    require(color != Color.Unspecified) { "color must be specified." }
    require(!blurRadius.value.isNaN()) { "blurRadius must be specified." }
    require(!spreadRadius.value.isNaN()) { "spreadRadius must be specified." }
    require(blurRadius.value >= 0f) { "blurRadius can't be negative." }
    require(offset != DpOffset.Unspecified) { "offset must be specified." }
    return drawBehind {
        // The outline is grown by the spread on every side. For example, a 100×40 px box with a 4
        // px spread gives a 108×48 px outline. Here the spread is 0, so the outline matches the
        // content.
        val spreadPx = spreadRadius.toPx()
        val outline = shape.createOutline(
            Size(size.width + spreadPx * 2, size.height + spreadPx * 2),
            layoutDirection,
            this,
        )
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        // The transparent fill means only the shadow layer shows, not the shape itself.
        frameworkPaint.color = android.graphics.Color.TRANSPARENT
        frameworkPaint.setShadowLayer(blurRadius.toPx(), offset.x.toPx(), offset.y.toPx(), color.toArgb())
        drawIntoCanvas { canvas ->
            canvas.save()
            // Shifting by minus the spread centres the enlarged outline on the content. save and
            // restore keep this translate from reaching later drawing.
            canvas.translate(-spreadPx, -spreadPx)
            canvas.drawOutline(outline, paint)
            canvas.restore()
        }
    }.clip(shape)
}
