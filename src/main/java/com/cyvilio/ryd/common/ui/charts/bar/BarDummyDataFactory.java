/*
 * Builds sample stacked bars for the graph preview. Each createBarSet method fills six stacks with
 * fixed values in the same color order, runs them through filterByColors and wraps them in a Bar
 * with the given label. createMonthlyBars puts six such bars in a fixed order. The allowedColors
 * set, shared by all these methods, decides which stacks survive the filter.
 */
package com.cyvilio.ryd.common.ui.charts.bar;

import com.cyvilio.native_tanktaler_android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BarDummyDataFactory {



    /**
     * Holds color resource ids that are compared against Stack.color. It starts empty, which makes
     * filterByColors keep every stack. It is a raw set, so entries of any type can be added.
     */
    public final HashSet allowedColors = new HashSet();

    /**
     * The label names the bar; the unit is always the euro sign.
     */
    public Bar createBarSetOne(String label) {
        ArrayList<Stack> bs = new ArrayList<>();

        // Stack (color, value)
        bs.add(new Stack(R.color.vibrantPurple, 1));
        bs.add(new Stack(R.color.squash, 2));
        bs.add(new Stack(R.color.scarlet, 50));
        bs.add(new Stack(R.color.paleGold, 10));
        bs.add(new Stack(R.color.brightTeal, 20));
        bs.add(new Stack(R.color.weirdGreen, 50));
        // The cast holds because filterByColors returns the same list it was given, shortened in
        // place.
        bs = (ArrayList) filterByColors(bs);

        return new Bar(label, "€", bs);
    }

    public Bar createBarSetTwo(String label) {
        ArrayList<Stack> bs = new ArrayList<>();

        // Stack (color, value)
        bs.add(new Stack(R.color.vibrantPurple, 9));
        bs.add(new Stack(R.color.squash, 99));
        bs.add(new Stack(R.color.scarlet, 24));
        bs.add(new Stack(R.color.paleGold, 23));
        bs.add(new Stack(R.color.brightTeal, 21));
        bs.add(new Stack(R.color.weirdGreen, 41));
        bs = (ArrayList) filterByColors(bs);

        return new Bar(label, "€", bs);
    }

    public Bar createBarSetThree(String label) {
        ArrayList<Stack> bs = new ArrayList<>();

        // Stack (color, value)
        bs.add(new Stack(R.color.vibrantPurple, 40));
        bs.add(new Stack(R.color.squash, 99));
        bs.add(new Stack(R.color.scarlet, 2));
        bs.add(new Stack(R.color.paleGold, 1));
        bs.add(new Stack(R.color.brightTeal, 40));
        bs.add(new Stack(R.color.weirdGreen, 50));
        bs = (ArrayList) filterByColors(bs);

        return new Bar(label, "€", bs);
    }

    public Bar createBarSetFour(String label) {
        ArrayList<Stack> bs = new ArrayList<>();

        // Stack (color, value)
        bs.add(new Stack(R.color.vibrantPurple, 70));
        bs.add(new Stack(R.color.squash, 30));
        bs.add(new Stack(R.color.scarlet, 38));
        bs.add(new Stack(R.color.paleGold, 43));
        bs.add(new Stack(R.color.brightTeal, 40));
        bs.add(new Stack(R.color.weirdGreen, 54));
        bs = (ArrayList) filterByColors(bs);

        return new Bar(label, "€", bs);
    }

    public Bar createBarSetFive(String label) {
        ArrayList<Stack> bs = new ArrayList<>();

        // Stack (color, value)
        bs.add(new Stack(R.color.vibrantPurple, 10));
        // A zero value is kept here, but layoutBars skips stacks whose value is zero or below, so
        // this bar shows only five segments.
        bs.add(new Stack(R.color.squash, 0));
        bs.add(new Stack(R.color.scarlet, 44));
        bs.add(new Stack(R.color.paleGold, 33));
        bs.add(new Stack(R.color.brightTeal, 2));
        bs.add(new Stack(R.color.weirdGreen, 70));
        bs = (ArrayList) filterByColors(bs);

        return new Bar(label, "€", bs);
    }

    public Bar createBarSetSix(String label) {
        ArrayList<Stack> bs = new ArrayList<>();

        // Stack (color, value)
        bs.add(new Stack(R.color.vibrantPurple, 9));
        bs.add(new Stack(R.color.squash, 9));
        bs.add(new Stack(R.color.scarlet, 9));
        bs.add(new Stack(R.color.paleGold, 9));
        bs.add(new Stack(R.color.brightTeal, 9));
        bs.add(new Stack(R.color.weirdGreen, 9));
        bs = (ArrayList) filterByColors(bs);

        return new Bar(label, "€", bs);
    }




    /**
     * Returns six bars labelled APR to SEP, built from sets One, Five, Four, Three, Two and Six in
     * that order. Each call makes new Bar and Stack objects.
     */
    public ArrayList createMonthlyBars() {
        ArrayList<Bar> bars = new ArrayList<>();
        bars.add(createBarSetOne("APR"));
        bars.add(createBarSetFive("MAI"));
        bars.add(createBarSetFour("JUN"));
        bars.add(createBarSetThree("JUL"));
        bars.add(createBarSetTwo("AUG"));
        bars.add(createBarSetSix("SEP"));
        return bars;
    }


    // removes stacks whose color is not allowed; keeps all when no colors are set
    public List filterByColors(ArrayList<Stack> bs) {
        // An empty set means no filter, so the list comes back untouched.
        if (allowedColors.size() == 0) return bs;
        // The index only advances when a stack is kept, since removing one shifts the next stack
        // into position i. For colors A, B, A with only A allowed, B is removed at i=1 and the
        // second A is then checked at i=1 as well.
        for (int i = 0; i < bs.size(); ) {
            if (!allowedColors.contains(bs.get(i).color)) {
                bs.remove(i);
            } else i++;
        }
        return bs;
    }

}
