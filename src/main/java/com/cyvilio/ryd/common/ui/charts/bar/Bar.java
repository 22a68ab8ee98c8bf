package com.cyvilio.ryd.common.ui.charts.bar;

import java.util.ArrayList;
import java.util.List;

/**
 * One bar of a {@link BarGraph}: its label, the unit of its value and its stacked segments; total is
 * the sum of the segment values.
 */
public class Bar {
    public final String label;

    public final String unit;

    public final ArrayList<Stack> stacks;

    public final float total;

    public Bar(String label, String unit, List<Stack> stacks) {
        this.label = label;
        this.unit = unit;
        this.stacks = new ArrayList<>(stacks);
        float sum = 0f;
        for (Stack stack : stacks) {
            sum += stack.value;
        }
        this.total = sum;
    }
}
