/*
 * Draws a ring-shaped progress indicator: a full track ring filled with trackPaint and a progress
 * segment filled with progressPaint. The constructor reads both colours and the ring thickness
 * from styled attributes. Two flags steer onDraw's rebuilding. A null circlePath, set by
 * onSizeChanged, makes the next draw rebuild the ring, both bounds and the progress path.
 * pathsDirty, set by setCurrentProgress, rebuilds only the progress segment. setProgress animates
 * currentProgress with an ObjectAnimator that calls setCurrentProgress by property name.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.driving_score;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.MathUtils;

public class CircularProgressView extends View {

    // ==================================================
    // Fields
    // ==================================================

    public float currentProgress = 0;

    /**
     * Ring thickness in pixels; defaults to 7 dp, computed as display density times 7.
     */
    public float strokeWidth;

    // Backgrounds
    public Path  circlePath;
    /**
     * Rectangles of the ring's outer and inner edge, filled in onDraw once the size is known and
     * used for the progress arcs.
     */
    public RectF outerBounds = new RectF();
    public RectF innerBounds = new RectF();

    // Paints
    public Paint trackPaint    = new Paint();
    public Paint progressPaint = new Paint();

    // Animator
    public ObjectAnimator progressAnimator;

    // Drawing optimization
    public boolean pathsDirty = true;
    public Path    progressPath;

    // ==================================================
    // Creation
    // ==================================================

    public CircularProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStyle(Paint.Style.FILL);
        // Each colour falls back to a resource colour when the attribute is not set in the layout.
        this.trackPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_cpv_trackColor, ContextCompat.getColor(context, R.color.whiteTransparent)));

        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_cpv_progressColor, ContextCompat.getColor(context, R.color.textColorOrange)));

        this.strokeWidth = typedArray.getDimension(R.styleable.CircularProgressView_cpv_trackWidth, context.getResources().getDisplayMetrics().density * 7.0F);

        // A TypedArray must be recycled after reading and is not used afterwards.
        typedArray.recycle();
    }

    // ==================================================
    // Drawing
    // ==================================================

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // circlePath is null before the first draw and after each size change, so all geometry is
        // rebuilt here from the current width.
        if (this.circlePath == null) {
            // Only the width is used; onMeasure keeps the height equal to it. With width 200 the
            // outer radius is 100 and the inner radius is 100 minus strokeWidth.
            final float radius = ((float) this.getWidth()) / 2.0F;

            {
                this.circlePath = new Path();
                this.circlePath.addCircle(radius, radius, radius, Path.Direction.CW);
                // The inner circle runs counter-clockwise against the outer one, so under the
                // default winding fill its inside cancels out and only the ring is filled.
                this.circlePath.addCircle(radius, radius, radius - this.strokeWidth, Path.Direction.CCW);
            }

            this.outerBounds.set(0.0F, 0.0F, this.getWidth(),                    this.getHeight());
            this.innerBounds.set(this.strokeWidth,         strokeWidth, this.getWidth() - this.strokeWidth, this.getHeight() - this.strokeWidth);

            this.progressPath = new Path();
            // A fresh progress path must be rebuilt for the new bounds, so the dirty flag is
            // forced on.
            this.pathsDirty   = true;
        }

        canvas.drawPath(this.circlePath, this.trackPaint);

        if (this.pathsDirty) {
            {
                // Mapping between minimum and maximum (0% ~ 100% = 5° ~ 360°)
                final float minimum = 5.0F;
                final float maximum = 360.0F;

                // Progress 0 maps to 5°, 50 to 182.5° and 100 to 360°, so even zero shows a small
                // segment.
                final float mappedProgress = this.currentProgress / 100.0F * (maximum - minimum) + minimum;

                // For 182.5° the outer arc starts at 92.5° and sweeps back to -90° at the top. A
                // line then goes to the inner edge at the top, the inner arc runs forward to
                // 92.5°, and a final line returns to the outer edge.
                final float startAngle = -90.0F + mappedProgress;
                final float sweepAngle = -mappedProgress;

                this.progressPath.reset();
                this.progressPath.addArc(this.outerBounds, startAngle, sweepAngle);
                this.progressPath.lineTo(this.getWidth() / 2, this.strokeWidth);
                this.progressPath.addArc(this.innerBounds, -90.0F, mappedProgress);

                // End point on the outer circle at the segment's end angle, using half the width
                // as radius around the centre.
                final double radians = Math.toRadians((double) (mappedProgress - 90.0F));
                this.progressPath.lineTo(
                        (float) ((double) (this.getWidth() / 2) + Math.cos(radians) * (double) (this.getWidth() / 2)),
                        (float) ((double) (this.getHeight() / 2) + Math.sin(radians) * (double) (this.getWidth() / 2))
                );
            }

            this.pathsDirty = false;
        }

        canvas.drawPath(this.progressPath, this.progressPaint);
    }

    // ==================================================
    // Callback handlers
    // ==================================================

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The height spec is ignored; the width's size is used for both sides.
        final int desiredSize = MeasureSpec.getSize(widthMeasureSpec);

        // Always make the view squared (same width & height)
        this.setMeasuredDimension(desiredSize, desiredSize);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Dirty-flag to create new paths and bounds
        this.circlePath = null;
    }

    // ==================================================
    // Public functions
    // ==================================================

    @Keep
    public void setCurrentProgress(float currentProgress) {
        // The ObjectAnimator in setProgress finds this setter by the name "currentProgress", which
        // is why it is kept. Values are clamped, so 120 becomes 100 and -5 becomes 0, and every
        // animation frame passes through here.
        this.currentProgress = MathUtils.clampFloat(currentProgress, 0.0F, 100.0F);
        this.pathsDirty = true;
        this.invalidate();
    }

    public void setProgress(float targetProgress) {
        // The running animation is cancelled first, so two animators never set the progress at
        // once.
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
            this.progressAnimator = null;
        }

        // Starts from the value currently shown, so an interrupted animation continues from where
        // it stopped and takes 400 ms to reach the target.
        this.progressAnimator = ObjectAnimator.ofFloat(this, "currentProgress", this.currentProgress, targetProgress);
        this.progressAnimator.setDuration(400L);
        this.progressAnimator.start();
    }

}
