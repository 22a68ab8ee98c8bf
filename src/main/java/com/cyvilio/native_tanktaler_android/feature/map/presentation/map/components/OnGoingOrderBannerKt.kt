/*
 * Renders a tappable banner for the latest ongoing EV order, picking a looping Lottie icon and
 * status text from which status variant is passed in. OnGoingOrderBanner builds the themed,
 * elevated surface and a row that holds LottieIcon and StatusContent. StatusContent shows a fixed
 * title, then either a fixed caption or, for OnGoing, a live ProgressCounter. ProgressCounter
 * parses the start timestamp once per key and ticks every second, and formatDuration turns the
 * elapsed seconds into hour, minute and second strings.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.LastOnGoingEVOrderBannerStateStatus
import com.cyvilio.ui_library.compose.theme.LocalRydThemeOverlay
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.elevation
import java.time.Duration
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds

// ─────────────────────────────────────────────────────────────
// MAIN BANNER
// ─────────────────────────────────────────────────────────────

@Composable
fun OnGoingOrderBanner(
    status: LastOnGoingEVOrderBannerStateStatus,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    ModernThemeOverlay(false) {

        // 8 percent corner radius
        val shape = RoundedCornerShape(8)

        // The same shape goes to both the elevation modifier and the Surface, so the shadow
        // follows the same rounded outline as the clipped surface.
        val elevation = LocalRydThemeOverlay.current.elevations
            .findByLevel(3)

        val global = RydTheme.colorTokens.global

        Surface(
            onClick = onClick,
            modifier = modifier
                .elevation(
                    elevation = elevation,
                    shape = shape
                ),
            shape = shape,
            color = global.foreground,
            contentColor = RydTheme.colorTokens.text.default
        ) {
            // heightIn comes before padding, so the medium padding counts inside bannerMaxHeight
            // rather than being added on top of it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = RydTheme.dimensions.grid.bannerMaxHeight)
                    .padding(RydTheme.dimensions.grid.medium),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small)
            ) {

                // ================= ICON =================
                val lottie = when (status) {
                    // This when is an expression with no else, so every status variant must be
                    // listed here; a new variant fails to compile until an icon is chosen.
                    LastOnGoingEVOrderBannerStateStatus.Creating -> R.raw.loading
                    is LastOnGoingEVOrderBannerStateStatus.OnGoing -> R.raw.charging
                    LastOnGoingEVOrderBannerStateStatus.Problem -> R.raw.car_error
                }

                LottieIcon(lottie)

                // ================= CONTENT =================
                StatusContent(
                    modifier = Modifier.weight(1f),
                    status = status
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────
// STATUS CONTENT
// ─────────────────────────────────────────────────────────────

@Composable
fun StatusContent(
    modifier: Modifier,
    status: LastOnGoingEVOrderBannerStateStatus
) {
    // SpaceEvenly spreads the title and status text across the weighted width that
    // OnGoingOrderBanner gives this row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // 🔹 Title
        Text(
            text = stringResource(R.string.ev_banner_charging),
            style = RydTheme.typography.button
        )

        when (status) {
            is LastOnGoingEVOrderBannerStateStatus.OnGoing -> {
                // OnGoing is the only variant that carries data, and its start timestamp drives
                // the live counter.
                ProgressCounter(status.startChargingTimestamp)
            }

            LastOnGoingEVOrderBannerStateStatus.Creating -> {
                Text(
                    text = stringResource(R.string.ev_order_state_creating_0),
                    style = RydTheme.typography.caption
                )
            }

            LastOnGoingEVOrderBannerStateStatus.Problem -> {
                Text(
                    text = stringResource(R.string.ev_order_state_problem_0),
                    style = RydTheme.typography.caption
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────
// TIMER
// ─────────────────────────────────────────────────────────────

@Composable
fun ProgressCounter(unlockingTimestamp: String) {

    // remember keeps the count across recompositions; the first frame shows the zero-second text
    // until the effect's first tick.
    val elapsed = remember { mutableLongStateOf(0L) }

    // The effect is keyed on the timestamp, so a new value cancels the running loop and starts a
    // new one. The value must be ISO-8601 with an offset, or parse throws.
    LaunchedEffect(unlockingTimestamp) {
        val start = OffsetDateTime.parse(
            unlockingTimestamp,
            DateTimeFormatter.ISO_OFFSET_DATE_TIME
        )

        // The loop stops when the banner leaves composition or the key changes, since isActive
        // turns false and delay is cancellable.
        while (isActive) {
            // Each tick recomputes from the fixed start against the wall clock instead of adding
            // one, so jitter in delay never accumulates; toSeconds truncates toward zero.
            elapsed.longValue = Duration.between(
                start,
                OffsetDateTime.now()
            ).toSeconds()

            delay(1.seconds)
        }
    }

    Text(
        text = formatDuration(elapsed.longValue),
        style = RydTheme.typography.caption
    )
}

@Composable
fun formatDuration(seconds: Long): String {
    val d = Duration.ofSeconds(seconds)

    val s = d.toSecondsPart()
    val m = d.toMinutesPart()
    // toHours is the total hour count and does not wrap at 24, while the minute and second parts
    // stay in 0..59.
    val h = d.toHours()

    val hs = stringResource(R.string.time_measurement_hour_shortcut, h)
    val ms = stringResource(R.string.time_measurement_minute_shortcut, m)
    val ss = stringResource(R.string.time_measurement_second_shortcut, s)

    // Example: 65 seconds gives m=1 and shows minutes and seconds, while 42 seconds shows only the
    // seconds string.
    return when {
        h > 0 -> "$hs $ms $ss"
        m > 0 -> "$ms $ss"
        else -> ss
    }
}

// ─────────────────────────────────────────────────────────────
// LOTTIE
// ─────────────────────────────────────────────────────────────

@Composable
fun LottieIcon(resId: Int) {

    // The composition loads asynchronously, so composition.value is null until the raw resource is
    // parsed.
    val composition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(resId)
    )

    // The fixed 32dp box reserves the icon's slot while the animation is still loading, so the row
    // layout does not shift.
    Box(
        modifier = Modifier.size(32.dp),
        contentAlignment = Alignment.Center
    ) {
        // The animation loops forever and is fitted inside the box, keeping its aspect ratio.
        LottieAnimation(
            composition = composition.value,
            modifier = Modifier.matchParentSize(),
            iterations = LottieConstants.IterateForever,
            contentScale = ContentScale.Fit
        )
    }
}
