/*
 * Holds one chart sample: its x and y values, an index and an arbitrary attached tag.
 */
package com.cyvilio.ryd.ui_library.charts;

public class DataPoint {
    public int index;
    public float xValue;
    public float yValue;
    public Object tag;
}
