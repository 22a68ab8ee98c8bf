/*
 * Shifts a coordinate by meters north and east, treating meters divided by R as radians and
 * scaling the eastward step by 1/cos(latitude).
 */
package com.cyvilio.native_tanktaler_android.util.functions;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class LatLngUtils {


    private static final double R = 6366198;


    // returns new LatLng with given offset in meters
    public static LatLng offsetLatLng(LatLng latLng, double northM, double eastM) {
        // At latitude 60 the cosine is 0.5, so the same eastward meters double the longitude
        // change.
        double deltaLong = eastM / (R * Math.cos(Math.toRadians(latLng.getLatitude())));
        double deltaLat = northM / R;

        double newLat = latLng.getLatitude() + Math.toDegrees(deltaLat);
        double newLon = latLng.getLongitude() + Math.toDegrees(deltaLong);

        return new LatLng(newLat, newLon);
    }


}
