/*
 * Shows a sheet where the user either marks EV plugs as faulty or picks a single "no problem"
 * option, then reports the choice. ReportProblemBottomSheet keeps two pieces of remembered state,
 * a flag for the "no problem" row and a list of selected plug ids, and each selection clears the
 * other. Report sends a ReportProblem event carrying the ids through onPayUIEvent. Report, Cancel
 * and dismiss all end in removeDialog, which hides the sheet and resets both states. RadioRow and
 * CheckBoxRow are single-line clickable rows that pair a themed control with a label.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.poi_details

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.EvPlugEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.component.BoxWithDivider
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.dialog.AlertDialogContent
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.RydCheckBox
import com.cyvilio.ui_library.v3.compose.RydRadioButtonThemed
import com.cyvilio.ui_library.v3.compose.RydScrollBar

@Composable
fun ReportProblemBottomSheet(
    isVisible: Boolean,
    plugs: List<EvPlugEntity>,
    onHide: () -> Unit,
    onPayUIEvent: (TorriLorScreensUIEvent) -> Unit,
) {
    // true while the "no problem" option is selected
    val showDialog = remember { mutableStateOf(false) }
    // Ids of the checked plugs in the order they were checked; it is emptied whenever "no problem"
    // is chosen or the sheet closes.
    val selectedIds = remember { mutableStateListOf<String>() }
    val listState = rememberLazyListState()
    val buttonReport = stringResource(id = R.string.report_problem_button_report)
    val buttonCancel = stringResource(id = R.string.cta_cancel)

    // onHide runs first, then the state is reset so the next opening starts with nothing selected;
    // without the reset, the remembered selections would reappear while this composable stays in
    // composition.
    fun removeDialog() {
        onHide()
        selectedIds.clear()
        showDialog.value = false
    }

    // The primary click copies selectedIds with toList before removeDialog clears it, so the event
    // keeps the ids rather than a list that is emptied right after.
    AlertDialogContent(
        visible = isVisible,
        skipPartiallyExpanded = true,
        primaryButtonText = buttonReport,
        onPrimaryButtonClick = {
            onPayUIEvent(TorriLorScreensUIEvent.ReportProblem(selectedIds.toList()))
            removeDialog()
        },
        optionalButtonText = buttonCancel,
        onOptionalButtonClick = ::removeDialog,
        onDismissRequest = ::removeDialog,
        content = {
            BoxWithDivider {
                Text(text = stringResource(id = R.string.report_problem_title))
            }
            BoxWithDivider(
                Modifier
                    .weight(1f, fill = false),
            ) {
                // The enclosing box uses weight(1f, fill = false), so it takes only as much height
                // as the list needs, up to what the sheet has left. Inside, the list takes the
                // remaining width beside the optional scrollbar.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f),
                        state = listState,
                        contentPadding = PaddingValues(
                            vertical = RydTheme.dimensions.grid.medium,
                        ),
                        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
                    ) {
                        // "No problem" is always the first list item; choosing it clears every
                        // plug id, so a report sent then carries an empty list.
                        item {
                            RadioRow(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                selected = showDialog.value,
                                onClick = {
                                    showDialog.value = true
                                    selectedIds.clear()
                                },
                            )
                        }

                        // Each plug row reads its checked state from selectedIds. For example,
                        // tapping an unchecked plug adds its id and deselects "no problem".
                        // Unchecking the last plug leaves neither option selected, and Report then
                        // also sends an empty list.
                        items(plugs) { item ->
                            CheckBoxRow(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                text = item.plugName,
                                checked = selectedIds.contains(item.id),
                                onCheckedChange = {
                                    if (it) {
                                        showDialog.value = false
                                        selectedIds.add(item.id)
                                    } else {
                                        selectedIds.remove(item.id)
                                    }
                                },
                            )
                        }
                    }
                    // The scrollbar appears only when the list overflows in either direction.
                    if (listState.canScrollForward || listState.canScrollBackward) {
                        // visibleItemsCount counts the "no problem" row plus one row per plug;
                        // with 3 plugs it is 4.
                        RydScrollBar(
                            listState,
                            Modifier
                                .padding(vertical = RydTheme.dimensions.grid.medium)
                                .fillMaxHeight(1f),
                            visibleItemsCount = plugs.size + 1,
                        )
                    }
                }
            }
        },
    )
}

/**
 * The whole row is clickable and calls onClick; the caller always sets the flag to true, so
 * repeated taps keep it selected rather than toggling it.
 */
@Composable
fun RadioRow(
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit,
) = Row(
    modifier = modifier.clickable { onClick() },
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
) {
    RydRadioButtonThemed(checked = selected)
    Text(
        text = stringResource(id = R.string.report_problem_no_problem),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = RydTheme.typography.body1,
    )
}

/**
 * A row tap passes the negation of the current state; for example, when checked is false, it calls
 * onCheckedChange(true).
 */
@Composable
fun CheckBoxRow(
    modifier: Modifier,
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) = Row(
    modifier = modifier.clickable { onCheckedChange(!checked) },
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.medium),
) {
    RydCheckBox(checked = checked)
    Text(
        text = text,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = RydTheme.typography.body1,
    )
}
