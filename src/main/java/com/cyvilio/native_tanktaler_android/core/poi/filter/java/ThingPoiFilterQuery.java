/*
 * Holds the POI filter settings for one thing, copied from a PoiFilterQuery: the brands, price
 * type and the two boolean filters, tagged with the thing ID. The no-argument constructor leaves
 * all fields at their defaults for later filling.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter.java;

import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType;
import com.cyvilio.native_tanktaler_android.core.poi.filter.GasStationBrand;
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiFilterQuery;

import java.util.Set;

public class ThingPoiFilterQuery {

    public Set<GasStationBrand> brands;

    public boolean cheapOnly;

    public boolean openOnly;

    public PoiPriceType priceType;

    /**
     * The thing ID.
     */
    public String thingId;

    public ThingPoiFilterQuery() {
    }

    public ThingPoiFilterQuery(final String pThingId, final PoiFilterQuery pQuery) {
        thingId = pThingId;

        openOnly = pQuery.openNowOnly;
        cheapOnly = pQuery.torriLorOnly;

        priceType = pQuery.sortPrimaryPoiPriceType;

        // The same Set instance is assigned, not copied, so later changes to the query's selected
        // brands show up here too.
        brands = pQuery.selectedBrands;
    }
}
