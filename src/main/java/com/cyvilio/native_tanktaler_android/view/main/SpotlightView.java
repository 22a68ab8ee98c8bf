/*
 * A custom View that fills the space it is offered and holds a spotlight position and radius as
 * floats. Each setter stores its value and invalidates the view so it is drawn again, and the
 * getters return the stored values.
 */
package com.cyvilio.native_tanktaler_android.view.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

public class SpotlightView extends View {

    /**
     * All three start at 0 and change through the setters, or through direct writes, since the
     * fields are public.
     */
    public float spotlightRadius;
    public float spotlightY;
    public float spotlightX;

    public SpotlightView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    //**************************************************************************
    // GETTER
    //**************************************************************************

    public float getSpotlightRadius() {

        return this.spotlightRadius;
    }

    public float getSpotlightX() {

        return this.spotlightX;
    }

    public float getSpotlightY() {

        return this.spotlightY;
    }

    //**************************************************************************
    // EVENTS
    //**************************************************************************

    @Override
    public void onDraw(final Canvas canvas) {

        // Save state
        canvas.save();

        // Nothing is drawn; this always fails with a NullPointerException.
        throw null;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Uses the spec sizes whatever the mode, so AT_MOST bounds are filled just like EXACTLY
        // ones.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    //**************************************************************************
    // SETTER
    //**************************************************************************

    @Keep
    public void setSpotlightRadius(final float spotlightRadius) {

        // invalidate requests a redraw so the new value takes effect. @Keep stops code shrinking
        // from removing or renaming these setters, so they stay callable by name.
        this.spotlightRadius = spotlightRadius;
        this.invalidate();
    }

    @Keep
    public void setSpotlightX(final float spotlightX) {

        this.spotlightX = spotlightX;
        this.invalidate();
    }

    @Keep
    public void setSpotlightY(final float spotlightY) {

        this.spotlightY = spotlightY;
        this.invalidate();
    }
}
