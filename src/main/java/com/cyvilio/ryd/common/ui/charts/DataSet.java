/*
 * Keeps chart points sorted by X. Each setPoints call recomputes the X and Y ranges, an X-weighted
 * average of Y and the index of the highest point. The index lookups scan linearly and rely on
 * that sort.
 */
package com.cyvilio.ryd.common.ui.charts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataSet {
    public static final Comparator<DataPoint> BY_X = (p1, p2) -> Float.compare(p1.xValue, p2.xValue);

    public final ArrayList<DataPoint> points = new ArrayList<>();
    public float average;
    public RangeF xRange, yRange;
    public int maxIndex;

    public DataSet() {
    }

    public DataSet(final ArrayList<DataPoint> points) {
        setPoints(points);
    }

    /**
     * Returns one past the last point with X below x; for Xs 0, 10, 20, x = 15 gives 2, and any x
     * at or before the first point gives 0.
     */
    public final int findRightIndex(final float x) {
        for (int i = points.size() - 2; i >= 0; i--) {
            if (points.get(i).xValue < x)
                return i + 1;
        }
        return 0;
    }

    /**
     * Returns the last point with X at most x, floored at 0; for Xs 0, 10, 20, x = 15 gives 1, x =
     * 25 gives 2, and an empty list gives -1.
     */
    public final int findLeftIndex(final float x) {
        int op = points.size();
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).xValue > x)
                return Math.max(0, i - 1);
            op = i + 1;
        }
        return op - 1;
    }

    public final void setPoints(final ArrayList<DataPoint> points) {
        this.points.clear();
        this.points.addAll(points);
        Collections.sort(this.points, BY_X);

        // Starting at 0 means yRange.min is never above 0, and yRange.max is never below
        // Float.MIN_VALUE, the smallest positive float.
        float minValue = 0, maxValue = Float.MIN_VALUE;

        for (DataPoint point : this.points) {
            minValue = Math.min(minValue, point.yValue);
            maxValue = Math.max(maxValue, point.yValue);
        }

        if (this.points.isEmpty())
            xRange = new RangeF(0, 0);
        else if (this.points.size() == 1) {
            final float value = this.points.get(0).xValue;
            xRange = new RangeF(value, value);
        } else
            xRange = new RangeF(this.points.get(0).xValue, this.points.get(this.points.size() - 1).xValue);

        yRange = new RangeF(minValue, maxValue);

        // Compute the weighted average and find the indexes of the minimum and maximum points.
        float totalValue = 0;
        float totalWeight = 0;
        // first becomes 0 and last the list size, so the scan covers the whole list.
        final Range range = new Range(-1, 999999);
        final int first = Math.max(0, range.min);
        final int last = Math.min(range.max, this.points.size());
        int fmax = first;
        int fmin = first;
        if (fmin < this.points.size()) {
            minValue = maxValue = this.points.get(fmin).yValue;
            float lastX = this.points.get(fmin).xValue;

            for (int i = fmin + 1; i < last; i++) {
                DataPoint p = this.points.get(i);
                final float value = p.yValue;
                if (value < minValue) {
                    fmin = i;
                    minValue = value;
                } else if (value >= maxValue) {
                    fmax = i;
                    maxValue = value;
                }

                // Each point after the first is weighted by its X gap to the previous point;
                // (0,5), (2,10), (5,4) give (10 * 2 + 4 * 3) / 5 = 6.4, and one point gives 0.
                final float deltaX = p.xValue - lastX;
                totalWeight += deltaX;
                totalValue += value * deltaX;
                lastX = p.xValue;
            }
            if (totalWeight > 0)
                totalValue /= totalWeight;
        }

        average = totalValue;
        maxIndex = fmax;
    }
}
