/*
 * Renders a pump picker that cuts the incoming pump list into pages of twelve and lays each page
 * out in rows of three. A tapped pump, the back arrow, the wash button and the guest login are
 * reported upward through onPayUIEvent as TorriLorScreensUIEvent values. Paging is local state:
 * the page index, the current page's slice and the two arrow flags are all remembered against
 * uiState.pumps, so a new list resets them together. Each arrow action must change the index
 * before re-slicing and then refresh the flags. The guest reminder sheet sits beside BaseScreen
 * and is driven by its own remembered flag.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.GuestBottomSheetReminder
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.IconButton
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.LegacyModalBottomSheet
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.ORText
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PurchaseCarWashButton
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StageBarConfig
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorStaticUIEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

import kotlin.math.ceil

@Composable
internal fun PumpSelectionScreen(
    uiState: TorriLorUIStateEntity.PumpSelection,
    staticUIEntity: TorriLorStaticUIEntity,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit
){

    // Remembered without a key, so it takes uiState.showGuestBottomSheet only on first
    // composition; later changes to that field do not reopen or close the sheet, and only the
    // sheet's own callbacks set it false.
    val showGuestBottomSheet = remember { mutableStateOf(uiState.showGuestBottomSheet) }
    val context = LocalContext.current

    BaseScreen(
        uiEntity = staticUIEntity,
        content = {
            RydNavBar(
                title = LocalContext.current.resources.getString(R.string.title_bar_hi),
                iconRes = R.drawable.ic_arrow_back,
                onClick = {
                    onPayUIEvent(TorriLorScreensUIEvent.FinishFlow(false))
                }
            )
        },
        stageBarConfig = StageBarConfig(numberOfSteps = 1, currentStep = 1, isFirstStep = true)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(bottom = RydTheme.dimensions.grid.large)
        ) {
            Text(
                modifier = Modifier
                    .padding(top = RydTheme.dimensions.spacing * 4,
                        bottom = RydTheme.dimensions.spacing * 4)
                    .align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.pump_selection_title),
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.title
            )

            // Rounds up so a partial last page still counts: 25 pumps give ceil(2.08) = 3 pages,
            // 12 give 1, and an empty list gives 0.
            val pageCount = ceil(uiState.pumps.size / 12.0).toInt()
            // A changed pump list starts again on its first page.
            val pageSelected = remember(uiState.pumps) { mutableIntStateOf(0) }
            val pumps = remember(uiState.pumps) {
                // Holds only the current page's slice. It is computed for each pump list and then
                // replaced only by the page actions below. For 25 pumps, page 2 is subList(24, 25),
                // a single pump. With no pumps, page 0 is an empty slice.
                mutableStateOf(uiState.pumps.pagePumps(pageIndex = pageSelected.intValue))
            }
            // Screens taller than 580dp get double the spacing between rows; the same value sets
            // the list spacing and is passed on as a raw dp number to each row.
            val landscapeItemSpacer = if (LocalConfiguration.current.screenHeightDp > 580) RydTheme.dimensions.spacing * 4 else RydTheme.dimensions.spacing * 2

            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(landscapeItemSpacer)
            ) {
                // up to three pumps per row
                items(pumps.value.chunked(3)) { item ->
                    val secondPump = item.getOrNull(1) //missing on a short last row
                    // With a last row of one or two pumps, this is null; for 25 pumps, page 2 has
                    // a single row holding one pump, so both the second and third pumps are null.
                    val thirdPump = item.getOrNull(2)

                    // Keyed on onPayUIEvent, so each row keeps the same lambda instance across
                    // recompositions until a different callback is passed in.
                    val onPumpSelected = remember (onPayUIEvent) {
                        { pump: PumpEntity -> onPayUIEvent(TorriLorScreensUIEvent.OnPumpSelected(pump)) }
                    }

                    // item[0] is always present, because chunked never yields an empty chunk and
                    // an empty page produces no rows at all.
                    PumpItemRow(landscapeItemSpacer.value, item[0], secondPump, thirdPump, onPumpSelected)
                }

                // Always the last list item, so it follows the pump rows on every page; with no
                // wash packages it still exists but draws nothing.
                item {
                    if (uiState.washPackages.isNotEmpty()){
                        Column(
                            modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing * 8)
                        ){

                            ORText()

                            Spacer(Modifier.size(RydTheme.dimensions.spacing * 4))

                            PurchaseCarWashButton(
                                label = stringResource(R.string.torrilor_car_pass_purchase_button_label),
                                onClick = remember(onPayUIEvent) {
                                    { onPayUIEvent(TorriLorScreensUIEvent.SwitchToWash) }
                                },
                            )
                        }
                    }
                }
            }

            // True when a page before the current one exists, and it enables the previous arrow;
            // on page 0 it is false.
            var onFirstPage by remember(uiState.pumps) { mutableStateOf(pageCount > 0 && pageSelected.intValue > 0) }
            // True when a page after the current one exists, and it enables the next arrow; with 3
            // pages on page 0, 2 > 0 makes it true, and on page 2 it is false.
            var onLastPage by  remember(uiState.pumps) { mutableStateOf(pageCount-1 > pageSelected.intValue) }

            // The arrow row appears only with more than one page, so up to twelve pumps show no
            // paging controls.
            if (pageCount > 1){
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The guard keeps the index from dropping below 0. The flags are recomputed
                    // even when nothing moved, so they always match the current index.
                    val previousPageAction = {
                        if (pageSelected.intValue > 0) {
                            // The index must change first, because the next line slices using the
                            // updated value.
                            pageSelected.intValue -= 1
                            // Assigning a new slice to the remembered state recomposes the
                            // LazyColumn with that page's rows; the slice's end is clamped to the
                            // list size.
                            pumps.value = uiState.pumps.pagePumps(pageIndex = pageSelected.intValue)
                        }
                        onFirstPage = pageCount > 0 && pageSelected.intValue > 0
                        onLastPage = pageCount - 1 > pageSelected.intValue
                    }

                    IconButton(
                        onClick = previousPageAction,
                        iconResId = R.drawable.ic_keyboard_arrow_left_expand,
                        enabled = onFirstPage
                    )

                    Text(
                        modifier = Modifier.padding(start = 5.dp, end = 5.dp),
                        text = stringResource(id = R.string.pump_selection_page_selection),
                        color = RydTheme.colors.textPrimary,
                        style = RydTheme.typography.subtitle
                    )

                    // The guard keeps the index at most pageCount - 1, so the slice start never
                    // passes the list end. With 25 pumps, going from page 1 to page 2 slices 24 to
                    // 25.
                    val nextPageAction = {
                        if (pageCount - 1 > pageSelected.intValue) {
                            pageSelected.intValue += 1
                            pumps.value = uiState.pumps.pagePumps(pageIndex = pageSelected.intValue)
                        }
                        onFirstPage = pageCount > 0 && pageSelected.intValue > 0
                        onLastPage = pageCount - 1 > pageSelected.intValue
                    }

                    IconButton(
                        onClick = nextPageAction,
                        iconResId = R.drawable.ic_keyboard_arrow_right_expand,
                        enabled = onLastPage
                    )
                }
            }
        }
    }

    // Placed after BaseScreen, so it is composed over the screen rather than inside its column.
    // Zero insets let the sheet content reach the window edges.
    LegacyModalBottomSheet(
        visible = showGuestBottomSheet.value,
        onDismissRequest = {
            showGuestBottomSheet.value = false
        },
        contentWindowInsets = { WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) },
        content = {
            val guestEventCallback: (TorriLorScreensUIEvent) -> Unit = { event -> onPayUIEvent(event) }
            val onLoginOrRegister = {
                guestEventCallback(TorriLorScreensUIEvent.OnGuestLoginClicked)
                showGuestBottomSheet.value = false
            }
            GuestBottomSheetReminder({ showGuestBottomSheet.value = false }, onLoginOrRegister)
        }
    )
}

//region view helpers
// pumps of one page, twelve per page
private fun List<PumpEntity>.pagePumps(pageIndex: Int): ArrayList<PumpEntity> =
    ArrayList(subList(pageIndex*12,
        if (size > (pageIndex+1) * 12) ((pageIndex+1) * 12)
        else size)
    )
//endregion
