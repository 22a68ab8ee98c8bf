/*
 * Trip filter entry with a caller-supplied title, which FilterTripsPanel matches against
 * locations.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.trips;

import com.cyvilio.native_tanktaler_android.R;

public class FilterTripsItemFavorite extends FilterTripsItem {
    public FilterTripsItemFavorite(String title) {
        super(title, R.drawable.ic_filter_fav);
    }
}
