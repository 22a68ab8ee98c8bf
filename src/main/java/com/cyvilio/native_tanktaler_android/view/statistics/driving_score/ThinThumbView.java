/*
 * Draws a filled rounded rectangle with a soft drop shadow inside the view's padding. The
 * constructor converts 4 dp and 1.2 dp to pixels for the corner and shadow radius and copies the
 * fill colour from a plain-colour background. It then removes the background, so onDraw paints
 * only the shape in that colour.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.driving_score;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * A thin rounded thumb with a drop shadow, filled with the view's background colour
 * (red if the background is not a plain colour).
 */
public class ThinThumbView extends View {
    public ThinThumbView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        // Convert from Dps to pixels, depending on the current device's pixel density
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, metrics);
        final float shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, metrics);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // The shadow sits 1 px below the shape and is half-transparent black.
        this.paint.setShadowLayer(shadowRadius, 0, 1, 0x80000000);
        this.paint.setStyle(Paint.Style.FILL);

        if (this.getBackground() instanceof ColorDrawable) {
            ColorDrawable cd = (ColorDrawable) getBackground();
            this.paint.setColor(cd.getColor());
        } else {
            this.paint.setColor(0xffff0000);
        }
        // Without this the view would also paint a full rectangle behind the rounded shape; the
        // colour has already been copied into the paint.
        this.setBackgroundDrawable(null);
    }

    // -- [ Rendering ] ---------------------------------------------------------------------

    @Override
    public void onDraw(final Canvas canvas) {
        // Recomputed on every draw from the current size and padding, reusing one RectF rather
        // than allocating while drawing.
        this.bounds.set(this.getPaddingLeft(), this.getPaddingTop(),
                this.getWidth() - this.getPaddingRight(), this.getHeight() - this.getPaddingBottom());

        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
    }

    // -- [ State ] -------------------------------------------------------------------------

    public float cornerRadius;

    // -- [ Drawing ] -----------------------------------------------------------------------

    public Paint paint;
    public RectF bounds = new RectF();
}
