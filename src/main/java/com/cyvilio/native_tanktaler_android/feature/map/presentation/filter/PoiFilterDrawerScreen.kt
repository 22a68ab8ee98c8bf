/*
 * Builds the POI filter drawer. poiFilterDrawerScreen draws the gradient background, the nav bar
 * with a close icon and a padded slot, and filterList fills that slot with switch and toggle rows.
 * filterList copies the incoming filter and sort into local Compose state and changes only that
 * state while the user works the controls. The caller receives the results only when the show
 * button is tapped, in the order filter, price sort, then onShowClick. Closing from the nav bar
 * calls onBackPressed and emits nothing.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.uimodels.FilterOption
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.uimodels.SwitchFilter
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.uimodels.ToggleFilter
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter.PoiFilterOptions
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.priceSort.PoiPriceSortOptions
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.PoiPriceTypeEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.filter.PoiFilterEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.priceSort.PoiPriceSortEntity
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.RydSwitch
import com.cyvilio.ui_library.compose.RydToggle
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Drawer shell that draws the frame and lays the given content under the nav bar; the nav bar icon
 * calls onRightButtonClick.
 */
@Composable
fun poiFilterDrawerScreen(onRightButtonClick: () -> Unit, content: @Composable () -> Unit) {
    // Compose spaces the three colours evenly, at 0, 0.5 and 1, so the top colour fades to navy
    // over the upper half and the lower half stays solid navy.
    val brush = listOf(colorResource(id = R.color.onboardingGradientTop),
                       colorResource(id = R.color.light_navy_blue),
                       colorResource(id = R.color.light_navy_blue)).let {
        // An end y of POSITIVE_INFINITY is resolved by Compose to the height of the drawn area, so
        // the gradient runs vertically from the top edge to the bottom edge of the column.
        Brush.linearGradient(colors = it, start = Offset(0f, 0f), end = Offset(0f, Float.POSITIVE_INFINITY), tileMode = TileMode.Clamp)
    }

    Column(modifier             = Modifier
        .fillMaxSize()
        .background(brush = brush),
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start) {

        Column(modifier            = Modifier,
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start) {

            RydNavBar(title = stringResource(id = R.string.MAP_POI_FILTER_title),
                      iconRes = R.drawable.ic_close_x_18_18,
                      onClick = onRightButtonClick)

            // Fills what is left below the nav bar and insets the content by the medium grid step
            // on both sides; the content is anchored at the top start.
            Box(modifier         = Modifier
                .fillMaxSize()
                .padding(start = RydTheme.dimensions.grid.medium,
                          end   = RydTheme.dimensions.grid.medium),
                contentAlignment = Alignment.TopStart
            ) {
                content.invoke()
            }
        }
    }
}

/**
 * Filter form whose edits stay local until the show button hands them to onChangePoiFilter and
 * onChangePoiPriceSort.
 */
@Composable
fun filterList(
        existingFilters: PoiFilterEntity?,
        onChangePoiFilter: (PoiFilterEntity) -> Unit,
        existingSort: PoiPriceSortEntity?,
        onChangePoiPriceSort: ((PoiPriceSortEntity) -> Unit),
        onShowClick: () -> Unit,
        onBackPressed: () -> Unit) {
    // remember has no keys, so this state is seeded only on first composition; later changes to
    // existingFilters do not reset it. A null existingFilters gives both switches off and no
    // opening periods, and options is always set to PoiFilterOptions.DEFAULT rather than copied.
    var poiFilterEntity by remember { mutableStateOf(PoiFilterEntity(torriLorOnly            = existingFilters?.torriLorOnly ?: false,
                                                                     openNowOnly           = existingFilters?.openNowOnly ?: false,
                                                                     initialOpeningPeriods = existingFilters?.initialOpeningPeriods ?: emptySet(),
                                                                     options               = PoiFilterOptions.DEFAULT)) }

    // Set the fuel type to the previously stored setting
    var selectedFuelType by remember { mutableStateOf(existingSort?.primaryPoiPriceType) }

    // The row appears only when the options flag is true; a null entity or null options makes the
    // comparison false and hides it. Toggling writes a copied entity back into state, and that
    // triggers recomposition with the new checked value.
    val torriLorFilter = if (existingFilters?.options?.canFilterByTorriLor == true) {
        SwitchFilter(title    = stringResource(id = R.string.BRAND_TERM_RYD_PAY),
                     checked  = poiFilterEntity.torriLorOnly,
                     onCheck = { poiFilterEntity = poiFilterEntity.copy(torriLorOnly = it) })
    }
    else {
        null
    }

    // Built the same way as the TorriLor switch, but controls openNowOnly and depends on
    // canFilterByOpeningHours.
    val openingTimeFilter = if (existingFilters?.options?.canFilterByOpeningHours == true) {
        SwitchFilter(title    = stringResource(id = R.string.MAP_POI_FILTER_open_now_switch),
                     checked  = poiFilterEntity.openNowOnly,
                     onCheck = { poiFilterEntity = poiFilterEntity.copy(openNowOnly = it) })
    }
    else {
        null
    }

    // The fuel row is offered only when the existing sort allows sorting by fuel price; otherwise
    // the slot stays null.
    val fuelTypeFilter = if (existingSort?.options?.canSortByFuelPrice == true) {
        // Only enum constants whose name matches one of the three localized fuel strings, ignoring
        // case, are kept. The list keeps the enum's declaration order, not the order of the
        // checks.
        val pickableFuelTypes = PoiPriceTypeEntity.values()
            .filter {
                it.name.lowercase() ==
                stringResource(id = R.string.FUEL_PRICE_TYPE_e10).lowercase() ||
                it.name.lowercase() ==
                stringResource(id = R.string.FUEL_PRICE_TYPE_e5).lowercase() ||
                it.name.lowercase() ==
                stringResource(id = R.string.FUEL_PRICE_TYPE_diesel).lowercase()
            }

        // indexOf returns -1 when selectedFuelType is null or not among the pickable types.
        ToggleFilter(options       = pickableFuelTypes,
                     selectedIndex = pickableFuelTypes.indexOf(selectedFuelType),
                     title        = stringResource(id = R.string.MAP_POI_FILTER_fuel_type_title))
    }
    else {
        null
    }

    MobileAppTheme {
        Spacer(modifier = Modifier.height(RydTheme.dimensions.grid.medium * 2))

        // Hidden filters stay in the list as nulls and are skipped by the else branch below, so
        // the rows always appear in the order TorriLor, opening time, fuel type.
        val filterOptions = arrayListOf<FilterOption?>(torriLorFilter,
                                                       openingTimeFilter,
                                                       fuelTypeFilter)

        // Closing only calls onBackPressed, so any local switch or fuel changes are dropped.
        poiFilterDrawerScreen(onRightButtonClick = { onBackPressed.invoke() }) {
            Column(modifier            = Modifier.fillMaxSize(),
                   verticalArrangement = Arrangement.Top,
                   horizontalAlignment = Alignment.Start) {

                Spacer(modifier = Modifier.height(12.dp))

                LazyColumn {
                    // The index is not used; each row is chosen by the runtime type of the option.
                    itemsIndexed(filterOptions) { _, option ->
                        when (option) {
                            is SwitchFilter -> {
                                // Fixed 48dp row. The weighted text takes all width left over
                                // after the 8dp gap and the switch, which keeps the switch at the
                                // end.
                                Row(modifier              = Modifier
                                    .fillMaxWidth()
                                    .height(48.dp),
                                    verticalAlignment     = Alignment.Top) {
                                    Text(text      = option.title,
                                         modifier  = Modifier
                                             .weight(1f)
                                             .align(Alignment.CenterVertically),
                                         color     = RydTheme.colors.textPrimary,
                                         style     = RydTheme.typography.body1)
                                    Spacer(modifier = Modifier.width(8.dp))
                                    // The switch reads option.checked and reports changes through
                                    // option.onCheck, which updates poiFilterEntity.
                                    RydSwitch(checked         = option.checked,
                                              onCheckedChange = { option.onCheck(it) },
                                              enabled         = true)
                                }
                            }

                            is ToggleFilter<*> -> {
                                Spacer(modifier = Modifier.height(RydTheme.dimensions.grid.medium * 2))

                                Column(modifier            = Modifier,
                                       verticalArrangement = Arrangement.Top,
                                       horizontalAlignment = Alignment.Start) {
                                    Text(text  = option.title,
                                         color = RydTheme.colors.secondary,
                                         style = RydTheme.typography.caption)

                                    // The only ToggleFilter built above carries PoiPriceTypeEntity
                                    // values, so the cast holds for this list.
                                    @Suppress("UNCHECKED_CAST")
                                    val fuelTypes = option.options as List<PoiPriceTypeEntity>

                                    Spacer(modifier = Modifier.height(RydTheme.dimensions.grid.medium * 2))

                                    // Labels are the enum constant names as they stand, not the
                                    // localized strings used to pick them.
                                    val items = fuelTypes.map { it.name }

                                    // items is derived from fuelTypes in the same order, so the
                                    // toggle index maps straight back to a fuel type. Setting
                                    // selectedFuelType recomposes the form, and selectedIndex is
                                    // then recomputed with indexOf.
                                    RydToggle(items             = items,
                                              selectedIndex     = option.selectedIndex,
                                              onCheckedChange  = {
                                                  selectedFuelType = fuelTypes[it]
                                              })
                                }
                            }
                            else                -> {}
                        }
                    }
                }

                // The box fills the remaining height with bottom padding. The button's own
                // BottomCenter alignment overrides the box's TopStart, which pins it to the bottom
                // at half width.
                Box(modifier         = Modifier
                    .fillMaxSize()
                    .padding(bottom = RydTheme.dimensions.grid.medium * 2),
                    contentAlignment = Alignment.TopStart) {
                    // The filter is sent before the price sort, and onShowClick fires last. The
                    // sort uses DEFAULT options and the current selectedFuelType, which is still
                    // null if none was stored and none was picked.
                    RydButton(onClick  = {
                        onChangePoiFilter.invoke(poiFilterEntity)

                        onChangePoiPriceSort.invoke(PoiPriceSortEntity(selectedFuelType,
                                                                       PoiPriceSortOptions.DEFAULT))

                        onShowClick.invoke()
                    },
                              modifier = Modifier
                                  .fillMaxWidth(0.5f)
                                  .align(Alignment.BottomCenter),
                              text     = stringResource(id = R.string.MAP_POI_FILTER_show))
                }
            }
        }
    }
}
