/*
 * Connects the map's filter drawer controls (two switches, a fuel-type radio group and a brand
 * chip group) to a PoiCollectionFilter in both directions. A user change on any control runs
 * applyFilterChange, which reads every control and pushes a whole new PoiFilterQuery to the
 * filter. The filter's query LiveData is observed for the root view's lifecycle and writes each
 * emitted query back into the controls, falling back to PoiFilterQuery.defaultQuery when the value
 * is null. Around those writes the switch and radio listeners are detached and reattached, so
 * showing a query does not immediately send a new one.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.filter

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.navigation.NavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.core.poi.filter.GasStationBrand
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiCollectionFilter
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiFilterQuery
import com.cyvilio.native_tanktaler_android.core.poi.priceSort.toPriceType
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.ryd.ui_library.chip_group.FilterChipGroup
import com.cyvilio.ryd.ui_library.chip_group.FilterChipItem

/**
 * All views are looked up in rootView during construction, so the layout must already be inflated
 * and contain every id used below.
 */
class PoiFilterUiControl(rootView: View,
                         rootViewLifecycleOwner: LifecycleOwner,
                         poiCollectionFilter: PoiCollectionFilter,
                         private val coreModuleThings: CoreModuleThings) {

    /**
     * Public so the owner can open or close the drawer; like the other lookups, a missing id
     * throws NullPointerException at construction.
     */
    val drawerLayout : DrawerLayout = rootView.findRequiredView(R.id.drawerLayout)
    private val navigationView : NavigationView = rootView.findRequiredView(R.id.navigationView)

    private val firstSwitch : SwitchMaterial = rootView.findRequiredView(R.id.firstSwitch)
    private val secondSwitch : SwitchMaterial = rootView.findRequiredView(R.id.secondSwitch)

    private val fuelTypeGroup : RadioGroup = rootView.findRequiredView(R.id.fuelTypeGroup)
    private val fuelTypeLabel : TextView = rootView.findRequiredView(R.id.fuelTypeLabel)

    private val brandChipGroup : FilterChipGroup<GasStationBrand> = rootView.findRequiredView(R.id.brandChipGroup)

    /**
     * One shared instance per control type lets the observer detach and reattach exactly the
     * listener that init installed.
     */
    private val switchListener : CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener {_, _ -> applyFilterChange(poiCollectionFilter)}
    private val fuelTypeListener : RadioGroup.OnCheckedChangeListener = RadioGroup.OnCheckedChangeListener {_, _ -> applyFilterChange(poiCollectionFilter)}

    init {
        firstSwitch.setOnCheckedChangeListener(switchListener)
        secondSwitch.setOnCheckedChangeListener(switchListener)

        fuelTypeGroup.setOnCheckedChangeListener(fuelTypeListener)

        brandChipGroup.setOnChipSelectionChangedListener { applyFilterChange(poiCollectionFilter) }
        brandChipGroup.setItems(GasStationBrand.values().map { FilterChipItem(it.visibleName, it) })

        poiCollectionFilter.queryLiveData.observe(rootViewLifecycleOwner, Observer { filterQuery ->
            val filterQueryToShow: PoiFilterQuery = filterQuery ?: PoiFilterQuery.defaultQuery

            // first switch
            firstSwitch.visibility = if (filterQueryToShow.options.firstSwitchVisible) View.VISIBLE else View.GONE
            // Setting isChecked with the listener attached would call applyFilterChange and push a
            // query back into the filter that just emitted this one.
            firstSwitch.setOnCheckedChangeListener(null)
            firstSwitch.isChecked = filterQueryToShow.torriLorOnly
            firstSwitch.setOnCheckedChangeListener(switchListener)

            // second switch
            secondSwitch.visibility = if (filterQueryToShow.options.secondSwitchVisible) View.VISIBLE else View.GONE
            secondSwitch.setOnCheckedChangeListener(null)
            secondSwitch.isChecked = filterQueryToShow.openNowOnly
            secondSwitch.setOnCheckedChangeListener(switchListener)

            // fuel type
            fuelTypeGroup.visibility = if (filterQueryToShow.options.fuelTypeVisible) View.VISIBLE else View.GONE
            fuelTypeLabel.visibility = if (filterQueryToShow.options.fuelTypeVisible) View.VISIBLE else View.GONE

            // The query's own fuel type wins; only when it is null is the current car's fuel type
            // mapped through toPriceType.
            val fuelTypePriceType: PoiPriceType = filterQueryToShow.sortPrimaryPoiPriceType
                    ?: coreModuleThings.currentCarThing()?.ymmeAspect()?.fuelType.toPriceType()

            fuelTypeGroup.setOnCheckedChangeListener(null)
            // The when covers E5, E10 and DIESEL, each checking the radio button whose id
            // applyFilterChange maps back to the same type.
            when (fuelTypePriceType) {
                PoiPriceType.E5 -> fuelTypeGroup.check(R.id.fuelTypeE5)
                PoiPriceType.E10 -> fuelTypeGroup.check(R.id.fuelTypeE10)
                PoiPriceType.DIESEL -> fuelTypeGroup.check(R.id.fuelTypeDiesel)
            }
            // Reattached only after check(), because check() fires the radio group's listener.
            fuelTypeGroup.setOnCheckedChangeListener(fuelTypeListener)

            // brand selection
            brandChipGroup.setSelectedItems(filterQueryToShow.selectedBrands)
        })
    }

    /**
     * Each call builds the full query from the current state of every control, so a single toggle
     * also resends the fuel type and brands as currently shown.
     */
    private fun applyFilterChange(poiCollectionFilter: PoiCollectionFilter) {
        poiCollectionFilter.updateQuery(
            PoiFilterQuery(
                torriLorOnly = firstSwitch.isChecked,
                openNowOnly = secondSwitch.isChecked,
                sortPrimaryPoiPriceType = when (fuelTypeGroup.checkedRadioButtonId) {
                        // These ids mirror the observer's mapping; when nothing is checked,
                        // checkedRadioButtonId is -1 and the else branch picks E5.
                        R.id.fuelTypeE5 -> PoiPriceType.E5
                        R.id.fuelTypeE10 -> PoiPriceType.E10
                        R.id.fuelTypeDiesel -> PoiPriceType.DIESEL
                        else -> PoiPriceType.E5
                    },
                selectedBrands = brandChipGroup.selectedItems
            )
        )
    }

    /**
     * T is inferred from the declared property type, so callers need no explicit type argument; a
     * null lookup becomes an exception naming the numeric id.
     */
    private fun <T : View?> View.findRequiredView(@IdRes id: Int) : T {
        val view: T? = findViewById(id)
        return view ?: throw NullPointerException("View with id $id not found in layout.")
    }
}
