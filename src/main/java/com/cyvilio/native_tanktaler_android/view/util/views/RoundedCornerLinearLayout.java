/*
 * A LinearLayout whose children are clipped to a rounded rectangle inside its padding, with
 * optional shadow, fill and border, all drawn from the settings of its ViewGroupRoundCornering
 * helper. dispatchDraw paints shadow and fill, then clips and calls drawCorners to draw the
 * children, then strokes the border on top.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvilio.ryd.utils.RydLog;

/**
 * A ViewGroup drawing itself in custom shape on top of a rounded rect background.
 * Usage of hardware acceleration (view.setLayerType(LAYER_TYPE_HARDWARE, null)) for this view is prohibited.
 */
@Deprecated
public class RoundedCornerLinearLayout extends LinearLayout implements ViewGroupRoundCornering.IRoundCornerable {

    /**
     * Holds the paints, corner radius, shadow and border flags and the clip path used by
     * dispatchDraw.
     */
    public ViewGroupRoundCornering cornering;

    public RoundedCornerLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.cornering = new ViewGroupRoundCornering(this, context, attrs);
    }

    public void setDrawBorder(final boolean withBorder) {
        // Only the flag is set here; the border shows up on the next draw.
        this.cornering.hasStrokeColor = withBorder;
    }

    public void setDrawShadow(final boolean withShadow) {
        final ViewGroupRoundCornering cornering = this.cornering;
        cornering.drawShadow = withShadow;
        // Invalidated from here so the shadow change is drawn without waiting for another redraw.
        cornering.viewGroup.postInvalidate();
    }

    @Override
    public final void drawCorners(final Canvas canvas) {
        // Callback from dispatchDraw while the rounded clip is active: draws the children with the
        // normal LinearLayout logic.
        super.dispatchDraw(canvas);
    }

    @Override
    public final void dispatchDraw(final Canvas canvas) {
        final ViewGroupRoundCornering cornering = this.cornering;
        final RectF bounds = ViewGroupRoundCornering.scratchRect;
        // The static scratchRect is shared and overwritten here, so it holds the padded content
        // area only during this draw.
        bounds.set(cornering.viewGroup.getPaddingLeft(), cornering.viewGroup.getPaddingTop(),
                cornering.viewGroup.getWidth() - cornering.viewGroup.getPaddingRight(),
                cornering.viewGroup.getHeight() - cornering.viewGroup.getPaddingBottom());
        // The shadow is painted first so the fill and children cover it where they overlap.
        if (cornering.drawShadow) {
            final float radius = cornering.cornerRadius;
            canvas.drawRoundRect(bounds, radius, radius, cornering.shadowPaint);
        }
        final Paint backgroundPaint = cornering.fillPaint;
        if (backgroundPaint != null) {
            final float radius = cornering.cornerRadius;
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        }
        // Saved so the clip applies only to the children and the border is drawn unclipped.
        canvas.save();
        cornering.clipPath.reset();
        final Path clipPath = cornering.clipPath;
        final float radius = cornering.cornerRadius;
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CCW);
        // If the canvas cannot clip to a path, only a warning is logged and the children are drawn
        // without rounded clipping.
        try {
            canvas.clipPath(cornering.clipPath);
        } catch (final UnsupportedOperationException e) {
            RydLog.logWarning(cornering, "WEIRD! Could not clip despite being on Software Layer! " + e);
        }
        // draw the content inside the rounded clip
        ((ViewGroupRoundCornering.IRoundCornerable) cornering.viewGroup).drawCorners(canvas);
        // Restoring drops the clip, so the border stroke is not cut at the corners.
        canvas.restore();
        if (cornering.hasStrokeColor) {
            // A stroke is centered on its path, so insetting by half its width keeps the whole
            // line inside the padded area; a 4 px stroke is inset 2 px.
            final float inset = cornering.strokePaint.getStrokeWidth() / 2.0F;
            final RectF borderBounds = ViewGroupRoundCornering.scratchRect;
            borderBounds.set(cornering.viewGroup.getPaddingLeft(), cornering.viewGroup.getPaddingTop(),
                    cornering.viewGroup.getWidth() - cornering.viewGroup.getPaddingRight(),
                    cornering.viewGroup.getHeight() - cornering.viewGroup.getPaddingBottom());
            borderBounds.inset(inset, inset);
            final float borderRadius = cornering.cornerRadius;
            canvas.drawRoundRect(borderBounds, borderRadius, borderRadius, cornering.strokePaint);
        }
    }

}
