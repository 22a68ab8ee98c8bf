/*
 * Holds one bar segment's value and color resource id, fixed after construction.
 */
package com.cyvilio.ryd.ui_library.charts.bar;

public class Stack {

    public final float value;
    public final int color;

    public Stack(float value, int color) {
        this.value = value;
        this.color = color;
    }
}
