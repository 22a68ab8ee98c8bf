/*
 * Keeps composable lambdas as properties of a single object, so every caller gets the same lambda
 * instance rather than a new one each time. The items cover badges, a themed progress spinner
 * hosted through AndroidView, an empty payment-method row, a red delete background for swipe rows,
 * spacers and a titled notice. Sizes and colours come from RydTheme when each lambda is composed.
 * The last property builds ProfileOverviewScreen with view models resolved through Koin, so Koin
 * must be started before it composes.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Badge
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.graphics.Color as ComposeColor

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toOverlayStyleRes
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.views.progress.RydProgressIndicator

import org.koin.androidx.compose.koinViewModel

internal object ProfileOverviewScreenSingletons {
    /**
     * A Badge with no content draws only a small dot in badgeBackground; firstEmptyBadge fills the
     * same BoxScope slot when no dot should show.
     */
    val firstBadge: @Composable BoxScope.() -> Unit = {
        Badge(backgroundColor = RydTheme.colors.badgeBackground)
    }

    /**
     * Draws nothing, but keeps the BoxScope slot type so it can be passed wherever firstBadge is
     * accepted.
     */
    val firstEmptyBadge: @Composable BoxScope.() -> Unit = {
    }

    /**
     * Same body as firstBadge, held as a separate lambda instance.
     */
    val secondBadge: @Composable BoxScope.() -> Unit = {
        Badge(backgroundColor = RydTheme.colors.badgeBackground)
    }

    val secondEmptyBadge: @Composable BoxScope.() -> Unit = {
    }

    /**
     * The spinner is four spacing units square; with a spacing of 4.dp it is 16.dp.
     */
    val progressIndicatorItem: @Composable LazyItemScope.() -> Unit = {
        val style = RydTheme.themeOverlay.toOverlayStyleRes()
        val modifier = Modifier.size(RydTheme.dimensions.spacing * 4).alpha(1F)
        // The view factory is recreated only when the theme style changes
        val factory = remember(style) {
            { context: Context ->
                val indicator = RydProgressIndicator(ContextThemeWrapper(context, style), null)
                // The stroke width is read from a dimension resource, so it scales with screen
                // density.
                indicator.setStrokeWidthRes(R.dimen.progress_width_min)
                // Color.parseColor throws IllegalArgumentException if the string is not a valid
                // colour.
                indicator.setTint(Color.parseColor("#00e9b9"))
                indicator
            }
        }
        AndroidView(
            factory = factory,
            modifier = modifier,
        )
    }

    val paymentMethodEmptyItem: @Composable LazyItemScope.() -> Unit = {
        PaymentMethodEmptyItem()
    }

    /**
     * Modifier order matters: the background is drawn before the padding, so red fills the whole
     * row, while the padding only insets the icon, the clip and the border. RoundedCornerShape(12)
     * takes a percentage of the shorter side, so a 60.dp tall row gets 7.2.dp corners.
     */
    val deleteBackground: @Composable RowScope.() -> Unit = {
        val shape = RoundedCornerShape(12)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ComposeColor.Red, shape)
                .padding(horizontal = 20.dp)
                .clip(shape)
                .border(1.dp, ComposeColor.Red, shape),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // With CenterEnd alignment the icon sits 20.dp from the right edge, inside the
            // padding.
            Icon(
                painter = painterResource(R.drawable.ic_delete_13_18),
                contentDescription = "Delete Icon",
                modifier = Modifier.size(22.dp),
                tint = ComposeColor.White,
            )
        }
    }

    /**
     * An empty box that is full width and exactly one grid.large tall.
     */
    val spacerBoxItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(RydTheme.dimensions.grid.large),
        ) {
        }
    }

    /**
     * The title starts three spacing units below the item above, and the description starts two
     * spacing units below the title, both centred.
     */
    val torriLorSoonComingItem: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(top = 3 * RydTheme.dimensions.spacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.PROFILE_tab_torrilor_soon_coming_title),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.title,
            )
            Text(
                text = stringResource(R.string.PROFILE_tab_torrilor_soon_coming_description),
                modifier = Modifier.padding(top = 2 * RydTheme.dimensions.spacing),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body1,
            )
        }
    }

    /**
     * The Spacer has no size of its own, so padding on all sides makes it twice grid.large tall:
     * with 16.dp it is 32.dp, double spacerBoxItem.
     */
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(RydTheme.dimensions.grid.large),
        )
    }

    // Screen content with no-op callbacks
    val profileOverviewPreview: @Composable () -> Unit = {
        val viewModel = koinViewModel<ProfileOverviewViewModel>()
        val paymentMethodViewModel = koinViewModel<PaymentMethodViewModel>()
        ProfileOverviewScreen(
            viewModel,
            paymentMethodViewModel,
            0,
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
