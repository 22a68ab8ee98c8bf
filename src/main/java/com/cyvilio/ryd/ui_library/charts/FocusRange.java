/*
 * Groups a focused x range, its value range and its index range into one holder passed to external
 * renderers.
 */
package com.cyvilio.ryd.ui_library.charts;

public final class FocusRange {
    public RangeF focusRange = new RangeF();
    public RangeF valueRange = new RangeF();
    public Range indexRange = new Range();

    public FocusRange() {
    }
}
