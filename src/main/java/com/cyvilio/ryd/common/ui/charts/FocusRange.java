/*
 * Groups an index range with X and Y value ranges.
 */
package com.cyvilio.ryd.common.ui.charts;

public final class FocusRange {
    public Range indexRange = new Range();
    public RangeF xRange = new RangeF(), yRange = new RangeF();

    public FocusRange() {
    }
}
