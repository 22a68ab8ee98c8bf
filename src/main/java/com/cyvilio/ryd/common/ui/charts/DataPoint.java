/*
 * Holds one chart sample: X and Y values, an index and trip details.
 */
package com.cyvilio.ryd.common.ui.charts;

import com.cyvilio.native_tanktaler_android.core.model.TripDetailsData;

public class DataPoint {
    public float xValue;
    public float yValue;
    public int index;
    public TripDetailsData tripDetails;
}
