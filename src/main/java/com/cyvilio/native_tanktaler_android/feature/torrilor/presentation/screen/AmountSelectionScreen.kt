/*
 * Renders the amount-choosing step of the flow: a nav bar, a centred title and description, then a
 * fixed two-column grid with one AmountItem per entry of the state's availableAmounts. The
 * composable keeps no state of its own, and every user action leaves through onPayUIEvent. The
 * close icon sends Back with RESET_SELECTION, and tapping a cell sends ChooseAmount with that
 * cell's entity. BaseScreen draws the surrounding frame and takes the nav bar through its content
 * slot.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun AmountSelectionScreen(
    uiState: TorriLorUIStateEntity.AmountSelection,
    staticUIEntity: TorriLorStaticUIEntity,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit,
) {
    // The nav bar goes into BaseScreen's content slot, while the trailing lambda holds the page
    // body; StageBarConfig(7, 3, true) is handed over as is for BaseScreen to draw its stage bar.
    BaseScreen(
        uiEntity = staticUIEntity,
        content = {
            RydNavBar(
                title = LocalContext.current.resources.getString(R.string.feature_torrilor_presentation_navbar_title),
                iconRes = R.drawable.ic_close,
                onClick = { onPayUIEvent(TorriLorScreensUIEvent.Back(BackEvent.RESET_SELECTION)) },
            )
        },
        stageBarConfig = StageBarConfig(7, 3, true),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // One medium grid unit sets the vertical rhythm: 4 units above the title, 1 between
            // title and description, and 4 below the description before the grid starts.
            val spacingM = RydTheme.dimensions.grid.medium
            Text(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = spacingM * 4),
                text = stringResource(id = R.string.feature_torrilor_presentation_amountSelection_title),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.title,
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = spacingM, bottom = spacingM * 4),
                text = stringResource(id = R.string.feature_torrilor_presentation_amountSelection_description),
                color = RydTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.body1,
            )
            // User scrolling is off, so the grid shows only the cells that fit in the height left
            // under the texts. The extraLarge bottom content padding keeps the last row off the
            // bottom edge, and cells are spaced two medium units apart both across and down.
            LazyVerticalGrid(
                modifier = Modifier
                    .fillMaxSize(1f),
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(
                    bottom = RydTheme.dimensions.grid.extraLarge
                ),
                horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium * 2),
                verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium * 2),
                userScrollEnabled = false,
            ) {
                // Cells are built by index over availableAmounts, so an empty list leaves the grid
                // blank while the title and description still show. With 5 amounts the two fixed
                // columns give three rows, and the last row holds a single cell.
                items(uiState.availableAmounts.size) { index ->
                    val amountEntity = uiState.availableAmounts[index]
                    // Each click lambda captures its own amountEntity, so a tap sends exactly that
                    // cell's entity in ChooseAmount rather than one read later from the list.
                    AmountItem(
                        priceEntity = amountEntity,
                        onClick = { onPayUIEvent.invoke(TorriLorScreensUIEvent.ChooseAmount(amountEntity)) },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
