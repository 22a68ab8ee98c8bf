package com.cyvilio.ryd.common.ui.charts.bar;

/**
 * One segment of a bar. color is a color resource id, resolved in BarGraph.layoutBars; values <= 0
 * aren't drawn.
 */
public class Stack {
    public final float value;

    public final int color;

    /**
     * Data class to hold the value and the color of one stack.
     *
     * @param color the color resource of the stack
     * @param value   the value of the stack on this specific bar
     */
    public Stack(int color, float value){
        this.value = value;
        this.color = color;

    }
}
