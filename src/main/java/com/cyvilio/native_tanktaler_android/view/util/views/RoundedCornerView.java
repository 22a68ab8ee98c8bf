/*
 * Fills one corner of its own area with the shape between that corner and a quarter-circle arc, so
 * that, placed over other content, the corner looks rounded. The unit-square shape is scaled to
 * the view size, rotated to the chosen corner and cached until the size or corner changes.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.ArrayUtils;

/**
 * Try using ViewGroupRoundCornering instead when possible.
 * A simple view used for after-drawn rounded corners overlaying a given view. 
 */
@Deprecated
public class RoundedCornerView extends View {

    //Vars

    public enum Corner {
        /**
         * Each angle is a clockwise rotation of the upper-left shape around the view center: 90
         * moves it to the upper right, 180 to the lower right, 270 to the lower left.
         */
        upperLeft(0f),
        upperRight(90f),
        lowerRight(180f),
        lowerLeft(270f);

        public final float angle;

        private Corner(final float angle) {
            this.angle = angle;
        }
    }

    /**
     * The shape in a unit square: a quarter arc of the circle centered at (1,1) from (0,1) to
     * (1,0), closed through the corner at (0,0).
     */
    public static final Path SHAPE_PATH;
    static {
        SHAPE_PATH = new Path();
        SHAPE_PATH.moveTo(0, 1);
        // The oval (0,0)-(2,2) is a unit circle centered at (1,1). Starting at -180 degrees and
        // sweeping 90 draws its upper-left quarter.
        SHAPE_PATH.addArc(new RectF(0, 0, 2, 2), -180, 90);
        SHAPE_PATH.lineTo(0, 0);
        SHAPE_PATH.close();
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Corner corner = Corner.upperLeft;
    /**
     * Built lazily in onDraw for the current size and corner. Set to null wherever either one
     * changes.
     */
    public Path cachedPath = null;
    public final Matrix matrix = new Matrix();

    //Constructors

    public RoundedCornerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerView);

        final int cornerIndex = a.getInteger(R.styleable.RoundedCornerView_rcv_corner, -1); //default: None
        // When the lookup yields null, as with the absent-attribute default -1, the corner stays
        // upperLeft.
        final Corner corner = (Corner) ArrayUtils.getOrNull(cornerIndex, Corner.values());
        if (corner != null) {
            this.setCorner(corner);
        }

        // When the attribute is absent the built-in default color is used.
        this.paint.setColor(a.getColor(R.styleable.RoundedCornerView_rcv_fillColor, 0xffff0000));
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        a.recycle();
    }

    //Methods for/from SuperClass/Interfaces

    @Override
    public final void onDraw(final Canvas canvas) {
        if (this.cachedPath == null) {
            this.cachedPath = new Path(SHAPE_PATH);
            this.matrix.reset();
            // Rotate is post-applied and scale pre-applied, so points are scaled to the view size
            // first and then rotated about the view center.
            this.matrix.postRotate(this.corner.angle, (float) this.getWidth() / 2f, (float) this.getHeight() / 2f);
            this.matrix.preScale(this.getWidth(), this.getHeight());
            this.cachedPath.transform(this.matrix);
        }

        if (this.cachedPath == null) {
            return;
        }

        // The cached path is already in view coordinates, so it is drawn without further
        // transforms.
        canvas.drawPath(this.cachedPath, this.paint);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // The cached path holds the old size, so it is rebuilt on the next draw.
        this.cachedPath = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //Setters & Getters

    public void setCorner(final Corner corner) {
        this.corner = corner;
        // Changing the corner needs a new rotation, so the cache is dropped and a redraw is
        // requested.
        this.cachedPath = null;
        this.postInvalidate();
    }

}
