/*
 * Shows a modal bottom sheet that lists the points of interest held in a visibility state, and
 * renders one row per point. Tapping a row passes that point to onStartTorriLor and then asks for
 * dismissal through onDismissRequest. The sheet's height is capped at a fraction of the screen,
 * and the list scrolls inside that cap. Each row shows the brand, then either an offline badge or,
 * for Ev metadata, a badge with available and total chargers, then a trailing arrow.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiMetaData
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.BoxWithDivider
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.v3.compose.RydBadge
import com.cyvilio.ui_library.v3.compose.RydBadgeColor
import com.cyvilio.ui_library.v3.compose.RydBadgeDefaults
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheet
import com.cyvilio.ui_library.v3.compose.RydModalBottomSheetDefaults

@Composable
fun PoisListBottomSheet(
    poisListBottomSheetVisibilityState: PoisListBottomSheetVisibilityState,
    onDismissRequest: () -> Unit,
    onStartTorriLor: (PoiEntity) -> Unit
) {
    ModernThemeOverlay(false) {
        val screenHeight = LocalConfiguration.current.screenHeightDp
        // The cap is 70% of the screen height in dp, kept as a Double, so an 800 dp screen gives
        // 560.0 and a 731 dp screen gives 511.7.
        val maxHeight = screenHeight * 0.7
        // Remembered here, outside the list, so the scroll position holds across recompositions of
        // the sheet content.
        val listState = rememberLazyListState()

        // Only the top inset is passed to the sheet because the column below adds the navigation
        // bar padding itself, so the bottom inset is applied once.
        RydModalBottomSheet(
            isVisible = poisListBottomSheetVisibilityState.isVisible,
            onDismissRequest = onDismissRequest,
            windowInsets = {
                RydModalBottomSheetDefaults
                    .modalBottomSheetWindowInsets()
                    .only(WindowInsetsSides.Top)
            },
            skipPartiallyExpanded = true
        ) {
            // heightIn only sets a maximum, so a short list makes the column shrink to fit, while
            // a long list stops at maxHeight and the LazyColumn scrolls.
            Column(
                modifier = Modifier
                    .heightIn(max = maxHeight.dp)
                    .padding(horizontal = RydTheme.dimensions.grid.medium)
                    .padding(top = RydTheme.dimensions.grid.large)
                    // pads the content by the system window insets
                    .navigationBarsPadding(),

            ) {
                // Draws an empty BoxWithDivider above the list.
                PoisListBottomSheetPreview()
                LazyColumn(
                    state = listState,
                    contentPadding = PaddingValues(vertical = RydTheme.dimensions.grid.small),
                    verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small)
                ) {
                    // Rows are keyed by poi.id, so ids must be unique within pois, because
                    // LazyColumn throws on duplicate keys. An empty list renders no rows, and the
                    // sheet still shows.
                    items(
                        poisListBottomSheetVisibilityState.pois,
                        key = { poi -> poi.id }
                    ) { poi ->
                        BoxWithDivider(
                            modifier = Modifier
                                .clickable {
                                    // The point is handed to the callback before dismissal is
                                    // requested.
                                    onStartTorriLor(poi)
                                    onDismissRequest()
                                }
                        ) {
                            PoiListItem(poi)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun PoiListItem(poi: PoiEntity) {
    Column(modifier = Modifier.padding(bottom = RydTheme.dimensions.grid.small)) {
        Row {
            // weight(1f) lets the brand take whatever width the badge and arrow leave, and it cuts
            // long names to one ellipsized line.
            Text(
                modifier = Modifier.weight(1f),
                text = poi.brand,
                style = RydTheme.typography.body1,
                color = RydTheme.colorTokens.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The offline check comes before the metadata, so an offline Ev point shows the
            // offline badge and no charger count.
            if (poi.status == PoiDetailsStatus.OFFLINE) {
                RydBadge(
                    text = stringResource(id = R.string.badge_offline),
                    modifier = Modifier,
                    color = RydBadgeDefaults.defaultColor()
                )
            } else {
                when (poi.metaData) {
                    is PoiMetaData.Ev -> {
                        // Built as available, then " / ", then total, so 3 available of 8 chargers
                        // reads "3 / 8".
                        val available =
                            poi.metaData.availableChargers.toString() + " / " + poi.metaData.totalChargers
                        val emphasisMedium = RydTheme.colorTokens.badge.highlightSecondary
                        RydBadge(
                            text = available,
                            modifier = Modifier,
                            color = RydBadgeColor(emphasisMedium)
                        )
                    }

                    // Points without metadata get no badge, so the arrow follows the brand
                    // directly.
                    PoiMetaData.NotAvailable -> Unit
                }
            }
            // The arrow is decorative, so it has no content description.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = RydTheme.colorTokens.text.default,
            )
        }
    }
}

/**
 * Renders only an empty BoxWithDivider and is called as the first child of the sheet's column.
 */
@Composable
fun PoisListBottomSheetPreview() {
    BoxWithDivider {
    }
}
