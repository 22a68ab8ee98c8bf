/*
 * Builds sample bars for the chart preview. Each createSeries method fills a list with six stacks,
 * each with a fixed value and a color resource, always in the same color order. It passes the list
 * through filterStacks and wraps it in a Bar with the given label and the shared currencySymbol.
 * createDummyBars combines the six series into a six-bar list. colorFilter is read when a bar is
 * created, so it must be filled before the series methods are called; bars built earlier keep the
 * stacks they already have.
 */
package com.cyvilio.ryd.ui_library.charts.bar;

import com.cyvilio.ryd.ui_library.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BarDummyDataFactory {

    /**
     * Passed to the constructor of every Bar built here; changing it affects only bars created
     * afterwards.
     */
    public String currencySymbol = "€";

    /**
     * Color resource ids to keep; an empty set means no filtering. The field is final but the set
     * is mutable, so callers add or clear ids directly.
     */
    public final Set<Integer> colorFilter = new HashSet<>();

    public Bar createSeriesA(String label) {
        List<Stack> values = new ArrayList<>();
        values.add(new Stack(1, R.color.vibrantPurple));
        values.add(new Stack(2, R.color.squash));
        values.add(new Stack(50, R.color.scarlet));
        values.add(new Stack(10, R.color.paleGold));
        values.add(new Stack(20, R.color.brightTeal));
        values.add(new Stack(50, R.color.weirdGreen));
        return new Bar(label, currencySymbol, filterStacks(values));
    }

    public Bar createSeriesB(String label) {
        List<Stack> values = new ArrayList<>();
        values.add(new Stack(9, R.color.vibrantPurple));
        values.add(new Stack(99, R.color.squash));
        values.add(new Stack(24, R.color.scarlet));
        values.add(new Stack(23, R.color.paleGold));
        values.add(new Stack(21, R.color.brightTeal));
        values.add(new Stack(41, R.color.weirdGreen));
        return new Bar(label, currencySymbol, filterStacks(values));
    }

    public Bar createSeriesC(String label) {
        List<Stack> values = new ArrayList<>();
        values.add(new Stack(40, R.color.vibrantPurple));
        values.add(new Stack(99, R.color.squash));
        values.add(new Stack(2, R.color.scarlet));
        values.add(new Stack(1, R.color.paleGold));
        values.add(new Stack(40, R.color.brightTeal));
        values.add(new Stack(50, R.color.weirdGreen));
        return new Bar(label, currencySymbol, filterStacks(values));
    }

    public Bar createSeriesD(String label) {
        List<Stack> values = new ArrayList<>();
        values.add(new Stack(70, R.color.vibrantPurple));
        values.add(new Stack(30, R.color.squash));
        values.add(new Stack(38, R.color.scarlet));
        values.add(new Stack(43, R.color.paleGold));
        values.add(new Stack(40, R.color.brightTeal));
        values.add(new Stack(54, R.color.weirdGreen));
        return new Bar(label, currencySymbol, filterStacks(values));
    }

    public Bar createSeriesE(String label) {
        List<Stack> values = new ArrayList<>();
        values.add(new Stack(10, R.color.vibrantPurple));
        // A zero-valued stack passes the filter, but BarGraph skips it during layout, so this bar
        // shows at most five segments.
        values.add(new Stack(0, R.color.squash));
        values.add(new Stack(44, R.color.scarlet));
        values.add(new Stack(33, R.color.paleGold));
        values.add(new Stack(2, R.color.brightTeal));
        values.add(new Stack(70, R.color.weirdGreen));
        return new Bar(label, currencySymbol, filterStacks(values));
    }

    public Bar createSeriesF(String label) {
        List<Stack> values = new ArrayList<>();
        values.add(new Stack(9, R.color.vibrantPurple));
        values.add(new Stack(9, R.color.squash));
        values.add(new Stack(9, R.color.scarlet));
        values.add(new Stack(9, R.color.paleGold));
        values.add(new Stack(9, R.color.brightTeal));
        values.add(new Stack(9, R.color.weirdGreen));
        return new Bar(label, currencySymbol, filterStacks(values));
    }

    public List<Bar> createDummyBars() {
        // List order is the left-to-right order on the chart: series A, E, D, C, B and F, labelled
        // APR to SEP.
        List<Bar> data = new ArrayList<>();
        data.add(createSeriesA("APR"));
        data.add(createSeriesE("MAI"));
        data.add(createSeriesD("JUN"));
        data.add(createSeriesC("JUL"));
        data.add(createSeriesB("AUG"));
        data.add(createSeriesF("SEP"));
        return data;
    }

    // An empty filter keeps every stack; otherwise only stacks whose color is in the filter remain.
    public final List<Stack> filterStacks(List<Stack> inputArray) {
        // The caller's list itself is returned, and when filtering applies it is changed in place,
        // so it must be mutable.
        if (colorFilter.size() == 0) {
            return inputArray;
        } else {
            int i = 0;
            while (i < inputArray.size()) {
                if (!colorFilter.contains(inputArray.get(i).color)) {
                    // Removing shifts the next element into index i, so i only advances when an
                    // element is kept. For example, with the filter {scarlet} a six-stack list
                    // shrinks to the single scarlet stack.
                    inputArray.remove(i);
                } else {
                    i++;
                }
            }
            return inputArray;
        }
    }

}
