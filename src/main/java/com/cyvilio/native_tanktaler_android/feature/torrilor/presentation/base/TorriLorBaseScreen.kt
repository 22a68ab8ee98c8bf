/*
 * Builds a screen scaffold whose top bar is a square map snapshot of a location with a navigation
 * bar drawn over it. TorriLorBaseScreen passes its scroll state to TopBar. TopBar measures the
 * snapshot width and the navigation bar height, then shrinks the header between those two sizes as
 * the content scrolls. As the header shrinks, it raises the bar's background alpha.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLng
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.TopNavigation
import com.cyvilio.ui_library.v3.compose.TopNavigationAction

/**
 * Only the top inset from the Scaffold padding is applied, so content can run under the centered
 * floating action button and the bottom system bars. The caller's scrollState must also drive the
 * content's scrolling for the header to collapse.
 */
@Composable
fun TorriLorBaseScreen(
    modifier: Modifier = Modifier,
    location: PoiLocation? = null,
    @DrawableRes iconRes: Int = R.drawable.ryd_map_poi_pin_payment_ap,
    title: String? = null,
    scrollState: ScrollState = rememberScrollState(),
    onActionClick: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            TopBar(
                location = location,
                scrollState = scrollState,
                onNavigationClick = onNavigationClick,
                onActionClick = onActionClick,
                title = title,
                iconRes = iconRes,
            )
        },
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = FabPosition.Center,
        containerColor = RydTheme.colorTokens.global.background,
        content = { paddings ->
            Box(
                modifier = Modifier
                    .padding(top = paddings.calculateTopPadding())
                    .fillMaxSize()
            ) {
                content()
            }
        }
    )
}

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    location: PoiLocation?,
    scrollState: ScrollState,
    onNavigationClick: (() -> Unit)?,
    onActionClick: (() -> Unit)?,
    title: String?,
    iconRes: Int,
) {
    // widthPx is the measured snapshot width and also serves as the expanded header height, so the
    // header starts as a square. While it is 0, no height is forced on the header.
    val density = LocalDensity.current
    var widthPx by remember { mutableIntStateOf(0) }
    val maxHeight = with(density) { widthPx.toDp() }


    // minHeightPx is the measured navigation bar height, status bar inset included, and is the
    // smallest height the header collapses to.
    var minHeightPx by remember { mutableIntStateOf(0) }
    val minHeight = with(density) { minHeightPx.toDp() }


    // The map header shrinks with the scroll offset, but never below the navigation bar height
    val currentHeight by remember(minHeightPx, widthPx) {
        derivedStateOf {
            // Example: with widthPx 1000 and a scroll of 300 px, shownHeight equals 700 px in dp,
            // which lies inside the bounds and is used as is.
            val shownHeight = maxHeight - with(density) { scrollState.value.toDp() }
            when {
                // Without a location, maxHeight stays 0 and every shownHeight clamps to minHeight,
                // which makes the opacity below 1.
                shownHeight <= minHeight -> minHeight
                shownHeight > maxHeight -> maxHeight
                else -> shownHeight
            }
        }
    }

    // The navigation bar background fades in while the header collapses
    val opacity = when {
        currentHeight <= minHeight -> 1f
        currentHeight > maxHeight -> 0f
        else -> {
            // Example: widthPx 1000, minHeightPx 200, header at 600 px gives shownSize 400 over a
            // range of 800, so the opacity is 0.5.
            val shownSize = with(density) { (currentHeight).toPx() } - minHeightPx
            val totalAnchorsSize = widthPx - minHeightPx
            1 - shownSize / totalAnchorsSize
        }
    }

    // In dark theme the bar background never drops below 20% alpha, even when fully expanded.
    val minAlpha = if (isSystemInDarkTheme()) 0.2f else 0f
    val alpha = maxOf(opacity, minAlpha)

    // The height is applied only after the snapshot has been measured, so the first layout can
    // size the map freely.
    Box(
        modifier = if (maxHeight > 0.dp) Modifier.height(currentHeight) else Modifier
    ) {
        // A missing latitude or longitude falls back to 0.0.
        location?.let {
            GoogleMapSnapShot(
                modifier = Modifier
                    .align(Alignment.Center)
                    .onGloballyPositioned(
                        remember(scrollState) {
                            { coordinates: LayoutCoordinates ->
                                if (scrollState.value == 0) {
                                    // The width is captured only at zero scroll, so later
                                    // relayouts while collapsed do not overwrite the expanded size
                                    // with the smaller clamped width.
                                    widthPx = coordinates.size.width
                                }
                            }
                        }
                    ),
                poiLocation = remember(location) { LatLng(location.latitude ?: 0.0,  location.longitude ?: 0.0)},
                content = {
                    Image(
                        painter = painterResource(id = iconRes),
                        contentDescription = null,
                    )
                }
            )
        }

        // It is declared after the map, so the Box draws it on top of the snapshot.
        TopNavigationBar(
            modifier = Modifier
                .onGloballyPositioned(
                    remember {
                        { coordinates: LayoutCoordinates ->
                            minHeightPx = coordinates.size.height
                        }
                    }
                ),
            title = title,
            onNavigationClick = onNavigationClick,
            onActionClick = onActionClick,
            backgroundColor = RydTheme.colorTokens.global.background.copy(alpha = alpha)
        )
    }
}

@Composable
fun TopNavigationBar(
    modifier: Modifier = Modifier,
    title: String?,
    onNavigationClick: (() -> Unit)?,
    onActionClick: (() -> Unit)?,
    backgroundColor: Color,
) {
    // The background is drawn before statusBarsPadding, so the tinted color also fills the area
    // behind the status bar.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor, RectangleShape)
            .statusBarsPadding()
    ) {
        // When there is no title and no actions, only an empty bar remains whose height comes from
        // the status bar inset.
        if (title != null || onNavigationClick != null || onActionClick != null) {
            TopNavigation(
                title = title,
                leadingAction = onNavigationClick?.let { TopNavigationAction(R.drawable.ryd_icon_back, it)},
                trailingAction = onActionClick?.let { TopNavigationAction(R.drawable.ryd_icon_more_v, onActionClick)}
            )
        }
    }
}
