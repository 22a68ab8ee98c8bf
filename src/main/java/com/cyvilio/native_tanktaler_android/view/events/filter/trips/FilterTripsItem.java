/*
 * Immutable pair of a title and an icon drawable resource that a trip filter row displays;
 * subclasses fix the icon.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.trips;

public abstract class FilterTripsItem {
    public final int iconRes;
    public final String title;

    public FilterTripsItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
