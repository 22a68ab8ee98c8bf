/*
 * Turns a filter saved in the UI into the domain filter, persists it, and hands it to the map's
 * filter interactor. Each brand goes through two exhaustive same-name mappings: UI entity to
 * domain, then domain to storage DTO. Between them, the Ryd-pay default flag in filterStorage's
 * preferences is read to log an analytics event and then cleared. The DTO is serialized with Gson
 * and stored under POI_FILTER_KEY_V2, and updateFilter runs last.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation

import com.google.gson.GsonBuilder
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.filter.FilterGasStationBrandDto
import com.cyvilio.native_tanktaler_android.feature.pois.data.model.filter.PoiFilterDto
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter.FilterGasStationBrand
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter.PoiFilter
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.filter.FilterGasStationBrandEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.filter.PoiFilterEntity

/**
 * Implements the (PoiFilterEntity) -> Unit function type, so an instance can be passed directly as
 * the callback that receives the saved filter.
 */
internal class PoiFilterSaveListener(private val fragment: MainMapFragment) : (PoiFilterEntity) -> Unit {

    override fun invoke(filter: PoiFilterEntity) {
        with(fragment.poisMapViewModel.filterInteractor) {
            // The two flags and options are copied unchanged from the entity. The brand list
            // becomes a set, so a brand listed twice is kept once: [bp, bp, aral] gives {bp,
            // aral}.
            val newFilter = PoiFilter(
                torriLorOnly = filter.torriLorOnly,
                openNowOnly = filter.openNowOnly,
                selectedBrands = filter.selectedBrands
                    .map { filterGasStationBrandEntity ->
                        when (filterGasStationBrandEntity) {
                            // This when has no else branch and is the lambda's value, so it must
                            // cover every FilterGasStationBrandEntity constant. Adding a constant
                            // without a branch here stops the build. Each constant maps to the
                            // domain constant of the same name.
                            FilterGasStationBrandEntity.agip -> FilterGasStationBrand.agip
                            FilterGasStationBrandEntity.agrola -> FilterGasStationBrand.agrola
                            FilterGasStationBrandEntity.allguth -> FilterGasStationBrand.allguth
                            FilterGasStationBrandEntity.avanti -> FilterGasStationBrand.avanti
                            FilterGasStationBrandEntity.aral -> FilterGasStationBrand.aral
                            FilterGasStationBrandEntity.avia -> FilterGasStationBrand.avia
                            FilterGasStationBrandEntity.bp -> FilterGasStationBrand.bp
                            FilterGasStationBrandEntity.coop -> FilterGasStationBrand.coop
                            FilterGasStationBrandEntity.esso -> FilterGasStationBrand.esso
                            FilterGasStationBrandEntity.felta -> FilterGasStationBrand.felta
                            FilterGasStationBrandEntity.hem -> FilterGasStationBrand.hem
                            FilterGasStationBrandEntity.go -> FilterGasStationBrand.go
                            FilterGasStationBrandEntity.jet -> FilterGasStationBrand.jet
                            FilterGasStationBrandEntity.leo -> FilterGasStationBrand.leo
                            FilterGasStationBrandEntity.lotherol -> FilterGasStationBrand.lotherol
                            FilterGasStationBrandEntity.ltg -> FilterGasStationBrand.ltg
                            FilterGasStationBrandEntity.migrol -> FilterGasStationBrand.migrol
                            FilterGasStationBrandEntity.nordoel -> FilterGasStationBrand.nordoel
                            FilterGasStationBrandEntity.omv -> FilterGasStationBrand.omv
                            FilterGasStationBrandEntity.orlen -> FilterGasStationBrand.orlen
                            FilterGasStationBrandEntity.pin -> FilterGasStationBrand.pin
                            FilterGasStationBrandEntity.ruedirussel -> FilterGasStationBrand.ruedirussel
                            FilterGasStationBrandEntity.sb -> FilterGasStationBrand.sb
                            FilterGasStationBrandEntity.shell -> FilterGasStationBrand.shell
                            FilterGasStationBrandEntity.sprint -> FilterGasStationBrand.sprint
                            FilterGasStationBrandEntity.tamoil -> FilterGasStationBrand.tamoil
                            FilterGasStationBrandEntity.team -> FilterGasStationBrand.team
                            FilterGasStationBrandEntity.total -> FilterGasStationBrand.total
                            FilterGasStationBrandEntity.westfalen -> FilterGasStationBrand.westfalen
                            FilterGasStationBrandEntity.q1 -> FilterGasStationBrand.q1
                            FilterGasStationBrandEntity.bft -> FilterGasStationBrand.bft
                            FilterGasStationBrandEntity.socar -> FilterGasStationBrand.socar
                            FilterGasStationBrandEntity.vissers -> FilterGasStationBrand.vissers
                            FilterGasStationBrandEntity.maes -> FilterGasStationBrand.maes
                            FilterGasStationBrandEntity.argos -> FilterGasStationBrand.argos
                            FilterGasStationBrandEntity.brandoil -> FilterGasStationBrand.brandoil
                            FilterGasStationBrandEntity.amigo -> FilterGasStationBrand.amigo
                            FilterGasStationBrandEntity.h2mobility -> FilterGasStationBrand.h2mobility
                            FilterGasStationBrandEntity.repsol -> FilterGasStationBrand.repsol
                        }
                    }.toSet(),
                options = filter.options
            )

            // A missing flag reads as true. The event fires when the default Ryd-pay-only mode is
            // still active and the saved filter turns torriLorOnly off.
            if (
                filterStorage.preferences.getBoolean("IS_ONLY_RYD_PAY_DEFAULT_ACTIVATED", true)
                && !newFilter.torriLorOnly
            ) {
                // This check must run before the write below, because it needs to read the stored
                // flag while the flag can still be true. If the two blocks swapped places, the
                // write would set the flag to false first and the event would never fire.
                analyticsTracker.track(
                    feature = AnalyticsFeature.Filter,
                    event = "mapFilterShowAllPois"
                )
            }

            // Same condition, evaluated after tracking. Example: flag missing and torriLorOnly
            // false means both blocks run, so the event is logged and false is stored. Flag
            // missing and torriLorOnly true means nothing happens and the flag stays missing. Once
            // false is stored, later saves skip both blocks unless something sets the flag back.
            if (
                filterStorage.preferences.getBoolean("IS_ONLY_RYD_PAY_DEFAULT_ACTIVATED", true)
                && !newFilter.torriLorOnly
            ) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the next read in this process already sees false.
                filterStorage.preferences.edit().putBoolean("IS_ONLY_RYD_PAY_DEFAULT_ACTIVATED", false).apply()
            }

            // Persist the filter as JSON in the preferences
            filterStorage.filter = PoiFilterDto(
                newFilter.torriLorOnly,
                newFilter.openNowOnly,
                newFilter
                    .selectedBrands
                    .map { filterGasStationBrand ->
                        when (filterGasStationBrand) {
                            // This maps back into the storage type, again exhaustively with no
                            // else branch. The DTO is built only from the two flags and the brand
                            // set; options is not part of what gets stored.
                            FilterGasStationBrand.agip -> FilterGasStationBrandDto.agip
                            FilterGasStationBrand.agrola -> FilterGasStationBrandDto.agrola
                            FilterGasStationBrand.allguth -> FilterGasStationBrandDto.allguth
                            FilterGasStationBrand.avanti -> FilterGasStationBrandDto.avanti
                            FilterGasStationBrand.aral -> FilterGasStationBrandDto.aral
                            FilterGasStationBrand.avia -> FilterGasStationBrandDto.avia
                            FilterGasStationBrand.bp -> FilterGasStationBrandDto.bp
                            FilterGasStationBrand.coop -> FilterGasStationBrandDto.coop
                            FilterGasStationBrand.esso -> FilterGasStationBrandDto.esso
                            FilterGasStationBrand.felta -> FilterGasStationBrandDto.felta
                            FilterGasStationBrand.hem -> FilterGasStationBrandDto.hem
                            FilterGasStationBrand.go -> FilterGasStationBrandDto.go
                            FilterGasStationBrand.jet -> FilterGasStationBrandDto.jet
                            FilterGasStationBrand.leo -> FilterGasStationBrandDto.leo
                            FilterGasStationBrand.lotherol -> FilterGasStationBrandDto.lotherol
                            FilterGasStationBrand.ltg -> FilterGasStationBrandDto.ltg
                            FilterGasStationBrand.migrol -> FilterGasStationBrandDto.migrol
                            FilterGasStationBrand.nordoel -> FilterGasStationBrandDto.nordoel
                            FilterGasStationBrand.omv -> FilterGasStationBrandDto.omv
                            FilterGasStationBrand.orlen -> FilterGasStationBrandDto.orlen
                            FilterGasStationBrand.pin -> FilterGasStationBrandDto.pin
                            FilterGasStationBrand.ruedirussel -> FilterGasStationBrandDto.ruedirussel
                            FilterGasStationBrand.sb -> FilterGasStationBrandDto.sb
                            FilterGasStationBrand.shell -> FilterGasStationBrandDto.shell
                            FilterGasStationBrand.sprint -> FilterGasStationBrandDto.sprint
                            FilterGasStationBrand.tamoil -> FilterGasStationBrandDto.tamoil
                            FilterGasStationBrand.team -> FilterGasStationBrandDto.team
                            FilterGasStationBrand.total -> FilterGasStationBrandDto.total
                            FilterGasStationBrand.westfalen -> FilterGasStationBrandDto.westfalen
                            FilterGasStationBrand.q1 -> FilterGasStationBrandDto.q1
                            FilterGasStationBrand.bft -> FilterGasStationBrandDto.bft
                            FilterGasStationBrand.socar -> FilterGasStationBrandDto.socar
                            FilterGasStationBrand.vissers -> FilterGasStationBrandDto.vissers
                            FilterGasStationBrand.maes -> FilterGasStationBrandDto.maes
                            FilterGasStationBrand.argos -> FilterGasStationBrandDto.argos
                            FilterGasStationBrand.brandoil -> FilterGasStationBrandDto.brandoil
                            FilterGasStationBrand.amigo -> FilterGasStationBrandDto.amigo
                            FilterGasStationBrand.h2mobility -> FilterGasStationBrandDto.h2mobility
                            FilterGasStationBrand.repsol -> FilterGasStationBrandDto.repsol
                        }
                    }.toSet()
            )
            // Serializes whatever filterStorage.filter returns after the assignment above, using a
            // default Gson instance with no custom adapters, which leaves null fields out of the
            // JSON.
            val json = GsonBuilder().create().toJson(filterStorage.filter)
            // Stores the JSON under POI_FILTER_KEY_V2, replacing any earlier value under that key.
            // As with the flag above, apply() makes the value visible in memory immediately.
            filterStorage.preferences.edit().putString("POI_FILTER_KEY_V2", json).apply()
            // Runs only after both preference writes. The unqualified options resolves through the
            // with receiver or an outer scope, not to newFilter.options. The interactor therefore
            // receives that value alongside the new filter.
            updateFilter(newFilter, options)
        }
    }
}
