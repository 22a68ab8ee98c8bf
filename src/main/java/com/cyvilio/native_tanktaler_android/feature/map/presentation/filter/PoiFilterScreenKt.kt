/*
 * Renders the map's point-of-interest filter screen. Depending on uiState.sections it shows a
 * spinner, an error message or a scrolling list of filter sections. Every tap, back press or close
 * is sent to the caller as a FilterIntent. The screen holds no selection of its own: checked
 * states come from uiState, and changes go out only as intents. Its one piece of local state is
 * the measured height of the floating apply button, which is fed back as bottom padding for the
 * list. Each section is routed by its type to one of three chip groups laid out in FlowRows.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.FabPosition
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvPlugOutput
import com.cyvilio.native_tanktaler_android.main.presentation.text.resolveUiText
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.v3.compose.PrimaryButton
import com.cyvilio.ui_library.v3.compose.multiSelectChip
import com.cyvilio.ui_library.v3.compose.singleSelectChip
import com.cyvilio.ui_library.v3.compose.RydCircularProgress
import com.cyvilio.ui_library.v3.compose.TopNavigation
import com.cyvilio.ui_library.v3.compose.TopNavigationAction

/**
 * The filter route's screen: the filter list, whose intents go to onAction.
 */
@Composable
fun PoiFilterScreen(
    uiState: PoiFilterScreenUiState,
    onAction: (FilterIntent) -> Unit,
) {
    // The screen adds nothing itself and passes the state and callback straight through, so
    // FilterList holds the layout.
    FilterList(uiState = uiState, onIntent = onAction)
}

/**
 * Builds the scaffold with a close bar on top and a centred apply button that floats over the
 * content. The body is chosen by the sections state. The button's height, measured after layout,
 * becomes the list's bottom content padding so the last section can scroll clear of the button.
 */
@Composable
internal fun FilterList(
    uiState: PoiFilterScreenUiState,
    onIntent: (FilterIntent) -> Unit,
) {
    // Measured height of the apply button, used as bottom padding of the list
    var footerHeightPx by remember { mutableIntStateOf(0) }
    // Converts the measured pixels to dp for PaddingValues; for example, 168 px at density 2.0
    // gives 84 dp. Before the button is first laid out, and whenever it is not shown, the value
    // stays at its last measurement, which starts at 0.
    val footerHeightDp = with(LocalDensity.current) { footerHeightPx.toDp() }

    // The system back gesture sends the same BackClicked intent as the close icon below, so both
    // ways out go through one handler in the caller.
    BackHandler { onIntent(FilterIntent.BackClicked) }
    ModernThemeOverlay(false) {
        Scaffold(
            containerColor = RydTheme.colorTokens.global.background,
            contentWindowInsets = WindowInsets.systemBars.only(WindowInsetsSides.Bottom),
            topBar = {
                TopNavigation(
                    title = stringResource(R.string.poi_filter_title),
                    leadingAction = TopNavigationAction(R.drawable.ic_close_24) {
                        onIntent(FilterIntent.BackClicked)
                    },
                )
            },
            floatingActionButtonPosition = FabPosition.Center,
            floatingActionButton = {
                if (uiState.sections is PoiFilterSections.Success) {
                    // The button exists only in the Success state, so footerHeightPx is updated
                    // only while sections are shown. onGloballyPositioned sits before the bottom
                    // padding in the chain, so the reported height includes that padding. As a
                    // result, the list's bottom inset covers the button plus its gap.
                    PrimaryButton(
                        onClick = { onIntent(FilterIntent.OnSaveClick) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = RydTheme.dimensions.grid.medium)
                            .onGloballyPositioned { coordinates ->
                                footerHeightPx = coordinates.size.height
                            }
                            .padding(bottom = RydTheme.dimensions.grid.extraLarge - 16.dp),
                        text = stringResource(R.string.poi_filter_apply),
                    )
                }
            }
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(top = RydTheme.dimensions.grid.large),
            ) {
                // Loading and Error are matched by equality and Success by type, and only Success
                // carries the list to render.
                when (val sections = uiState.sections) {
                    PoiFilterSections.Loading -> {
                        RydCircularProgress(
                            Modifier
                                .align(Alignment.Center),
                        )
                    }

                    PoiFilterSections.Error -> {
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = RydTheme.dimensions.screenPadding,
                                    end = RydTheme.dimensions.screenPadding,
                                )
                                .align(Alignment.TopCenter),
                            text = stringResource(R.string.poi_filter_error),
                            color = RydTheme.colorTokens.text.default,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            style = RydTheme.typography.body1,
                        )
                    }

                    is PoiFilterSections.Success -> {
                        // The footer height goes in as contentPadding rather than as an outer
                        // padding. This keeps the list full height, so items can scroll under the
                        // button while the last one can still come to rest above it.
                        FilterSections(
                            sections = sections.sections,
                            padding = PaddingValues(
                                start = RydTheme.dimensions.grid.medium,
                                end = RydTheme.dimensions.grid.medium,
                                bottom = footerHeightDp,
                            ),
                            onIntent = onIntent,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun FilterSections(
    sections: List<FilterPreferenceSection>,
    padding: PaddingValues,
    onIntent: (FilterIntent) -> Unit,
) {
    // Items have no stable key, so Compose keeps each item's state by its position in the list.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = padding,
    ) {
        // The index is the section's position in the list; it stands in for the id of a section
        // that has none.
        items(sections.size) { index ->
            val section = sections[index]
            // The divider is drawn only from the second section on, so it separates sections and
            // never sits above the first one.
            FilterSection(
                title = resolveUiText(section.label),
                showDivider = index > 0,
            ) {
                when (section) {
                    is FilterPreferenceSection.CustomSingleSelect -> {
                        // The chosen option's id is sent together with the section's id and type,
                        // so the receiver can tell which section changed. The chip's checked state
                        // changes only when a new uiState arrives with an updated selected value.
                        CustomSingleSelectOptions(
                            options = section.options,
                            selected = section.selected,
                            onSelect = { option ->
                                onIntent(
                                    FilterIntent.OnFeatureOptionSelected(
                                        FilterSelection(
                                            sectionId = section.id ?: index,
                                            sectionType = section.sectionType,
                                            value = option.id,
                                        )
                                    )
                                )
                            },
                        )
                    }

                    is FilterPreferenceSection.EvPlugOutput -> {
                        // Output is a single choice: only the currently selected EvPlugOutput
                        // value is passed in, and the options come from the enum itself.
                        EvPlugOutputOptions(
                            output = section.selected,
                            onIntent = onIntent,
                        )
                    }

                    is FilterPreferenceSection.EvPlugType -> {
                        EvPlugTypeOptions(
                            selected = section.selected,
                            onIntent = onIntent,
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EvPlugOutputOptions(
    output: EvPlugOutput,
    onIntent: (FilterIntent) -> Unit,
) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
    ) {
        // There is one chip per enum entry, in declaration order, keyed by the entry so that each
        // chip keeps its identity.
        EvPlugOutput.entries.forEach { evPlugOutput ->
            key(evPlugOutput) {
                // ALL gets a localized label. Every other entry shows its minimum power; for
                // example, a minPower of 50 reads "50 kW +".
                val text = when (evPlugOutput) {
                    EvPlugOutput.ALL -> stringResource(R.string.poi_filter_ev_plug_output_all)
                    else -> "${evPlugOutput.minPower} kW +"
                }
                // A chip is checked only when its entry equals output, so at most one chip is
                // checked. A tap sends that entry, whether or not it is already selected.
                singleSelectChip(
                    text = text,
                    checked = evPlugOutput == output,
                    onClick = { onIntent(FilterIntent.OnEvPlugOutputSelected(evPlugOutput)) },
                )
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EvPlugTypeOptions(
    selected: Set<EvPlugTypeOption>,
    onIntent: (FilterIntent) -> Unit,
) {
    // The list is fixed and remembered without keys, so it is built once and its order sets the
    // order of the chips on screen.
    val options = remember {
        listOf(
            EvPlugTypeOption.Ccs,
            EvPlugTypeOption.Chademo,
            EvPlugTypeOption.Type1,
            EvPlugTypeOption.Type2,
            EvPlugTypeOption.Type3,
            EvPlugTypeOption.Schuko,
            EvPlugTypeOption.Tesla,
            EvPlugTypeOption.Other,
        )
    }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
    ) {
        // Each chip is keyed by its productGroup, which is also the value sent on a tap.
        options.forEach { option ->
            key(option.productGroup) {
                // The derived state is rebuilt whenever a different selected set arrives, and each
                // chip reads only whether it is a member of that set.
                val isSelected by remember(selected) {
                    derivedStateOf {
                        selected.contains(option)
                    }
                }
                // With the check icon hidden, selection shows only through the chip's checked
                // styling next to its icon. A tap sends a toggle for the productGroup, so deciding
                // whether to add or remove it is left to the receiver.
                multiSelectChip(
                    text = stringResource(option.labelRes),
                    checked = isSelected,
                    painter = painterResource(option.iconRes),
                    onClick = { onIntent(FilterIntent.OnEvPlugTypeToggle(option.productGroup)) },
                    showCheckIcon = false,
                )
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CustomSingleSelectOptions(
    options: List<FromFeatureOption>,
    selected: String,
    onSelect: (FromFeatureOption) -> Unit,
) {
    // Options keep the order they arrive in, and each chip is keyed by the option's id.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
        verticalArrangement = Arrangement.spacedBy(RydTheme.dimensions.grid.small),
    ) {
        options.forEach { option ->
            key(option.id) {
                // The selected value is compared with each option id. If it matches none, no chip
                // is checked; a tap hands the whole option to onSelect.
                singleSelectChip(
                    text = option.label,
                    checked = option.id == selected,
                    onClick = { onSelect(option) },
                )
            }
        }
    }
}

/**
 * Lays out one section as a column: an optional divider, then the title cut to at most two lines
 * with an ellipsis, then the caller's content. Each part is followed by the same large grid gap,
 * and so is the section as a whole.
 */
@Composable
internal fun FilterSection(
    title: String,
    showDivider: Boolean,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(bottom = RydTheme.dimensions.grid.large),
    ) {
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(bottom = RydTheme.dimensions.grid.large),
                thickness = 1.dp,
                color = RydTheme.colorTokens.global.separator,
            )
        }
        Text(
            modifier = Modifier
                .padding(bottom = RydTheme.dimensions.grid.large),
            text = title,
            color = RydTheme.colorTokens.text.default,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = RydTheme.typography.button,
        )
        // The content is placed last, so every section's options sit below its title.
        content()
    }
}
