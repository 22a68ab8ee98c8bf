/*
 * Trip filter entry whose title comes from the EVENTS_FILTER_all string and whose icon is
 * ic_filter_all.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.trips;

import android.content.res.Resources;

import com.cyvilio.native_tanktaler_android.R;

public class FilterTripsItemAll extends FilterTripsItem {
    public FilterTripsItemAll(Resources resources) {
        super(resources.getString(R.string.EVENTS_FILTER_all), R.drawable.ic_filter_all);
    }
}
