/*
 * Keeps a copy of chart points sorted by x, together with summaries computed in setPoints: the x
 * and y ranges, the index of the highest point and an x-weighted average of y. The find methods
 * assume that sorted order.
 */
package com.cyvilio.ryd.ui_library.charts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataSet {
    public final ArrayList<DataPoint> points = new ArrayList<>();

    public RangeF xRange;
    public RangeF yRange;

    public int maxIndex;

    public float averageY;

    public static final Comparator<DataPoint> xComparator = new Comparator<DataPoint>() {
        @Override
        public int compare(DataPoint dataPoint, DataPoint dataPoint2) {
            return Float.compare(dataPoint.xValue, dataPoint2.xValue);
        }
    };

    public DataSet() {
    }

    public DataSet(final ArrayList<DataPoint> points) {
        setPoints(points);
    }

    /**
     * Returns the first index whose predecessor lies below x. With x values 1, 3, 5 and x = 4 it
     * returns 2, and for any x above 3 it also returns the last index. It returns 0 when no
     * earlier point lies below x, including for lists with fewer than two points.
     */
    public int findStartIndex(float x) {
        for (int i = points.size() - 2; i >= 0; --i) {
            if (points.get(i).xValue < x) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Returns the last index with an x value at or below x: with 1, 3, 5 and x = 4 it gives 1, and
     * with x = 0 it gives 0. An empty list yields −1.
     */
    public int findEndIndex(float x) {
        int index = 0;

        for (DataPoint p : points) {
            if (p.xValue > x) {
                return Math.max(0, index - 1);
            }
            ++index;
        }

        return index - 1;
    }

    public void setPoints(ArrayList<DataPoint> points) {
        this.points.clear();
        this.points.addAll(points);
        Collections.sort(this.points, xComparator);

        // minY starts at 0 and maxY at the smallest positive float, so yRange always reaches down
        // to at least 0 and up to above 0.
        float minY = 0;
        float maxY = Float.MIN_VALUE;

        for (DataPoint p : this.points) {
            minY = Math.min(minY, p.yValue);
            maxY = Math.max(maxY, p.yValue);
        }

        if (this.points.size() == 0) {
            xRange = new RangeF(0, 0);
        } else if (this.points.size() == 1) {
            float x = this.points.get(0).xValue;

            xRange = new RangeF(x, x);
        } else {
            xRange = new RangeF(this.points.get(0).xValue, this.points.get(this.points.size() - 1).xValue);
        }
        yRange = new RangeF(minY, maxY);

        int startIndex = -1;
        int endIndex = 999999;

        int indices[] = new int[] {0, 0};

        startIndex = Math.max(0, startIndex);
        endIndex = Math.min(endIndex, this.points.size());

        indices[0] = startIndex;
        indices[1] = startIndex;

        float min_y = startIndex < this.points.size() ? this.points.get(startIndex).yValue : 0;
        float max_y = min_y;
        float totalTime = 0;
        float totalValue = 0;
        float lastX = startIndex < this.points.size() ? this.points.get(startIndex).xValue : 0;

        for (int i = startIndex + 1; i < endIndex; ++i) {
            DataPoint p = this.points.get(i);

            if (p.yValue < min_y) {
                indices[0] = i;
                min_y = p.yValue;
            } else if (p.yValue >= max_y) {
                indices[1] = i;
                max_y = p.yValue;
            }

            // Each y is weighted by its x gap to the previous point, and the first point has no
            // weight. Example: (0,5), (2,10), (3,4) give (10·2 + 4·1) / 3 = 8.
            float dt = p.xValue - lastX;
            totalTime += dt;

            totalValue += p.yValue * dt;

            lastX = p.xValue;
        }

        // With one point, or all points at the same x, totalTime is 0 and the average is 0.
        averageY = startIndex < this.points.size() && totalTime > 0 ? totalValue / totalTime : 0;

        maxIndex = indices[1];
    }
}
