package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.RydLog;

/**
 * This class is for internal use in  widgets extending {@link ViewGroup}.
 * These kinda wrap around any ViewGroups spawned in such widgets, giving them round corners, a shadow, a stroke and a fill-color.
 */
@Deprecated
public class ViewGroupRoundCornering {

    public static final RectF scratchRect = new RectF();

    public final ViewGroup viewGroup;

    //////////////////

    public Paint        shadowPaint;
    public Paint        strokePaint;
    public Paint        fillPaint;

    public float cornerRadius;

    public boolean      roundCorners      = true;

    /**
     * True if a stroke color was set in the attributes.
     */
    public boolean      hasStrokeColor = false;

    /**
     * True while a shadow is drawn below the rounded shape.
     */
    public boolean      drawShadow;

    //////////////////

    /**
     * Implemented by the ViewGroups that use this class.
     */
    public interface IRoundCornerable {

        void drawCorners(final Canvas canvas);
    }

    /**
     * A view group that doesn't implement IRoundCornerable is only logged here, not rejected.
     */
    public ViewGroupRoundCornering(final ViewGroup viewGroup, final Context context, final AttributeSet attrs) {
        this.viewGroup = viewGroup;

        if (!(viewGroup instanceof IRoundCornerable)) {
            RydLog.logError("This will crash! Only viewGroups implementing IRoundCornerable may use this.");
        }

        // Get the resource configuration
        final  Resources resources = context.getResources();

        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // 4 dp converted to pixels, e.g. 12 px at density 3.
        final float defaultCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, displayMetrics);

        // Blur radius of the shadow:
        final float shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f, displayMetrics);

        // Draw the ViewGroup in a software layer.
        this.viewGroup.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Just a decent grey-ish background color:
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(0xFF666666);

        this.shadowPaint.setAntiAlias(true);
        // The shadow is offset down by shadowRadius - 1 px. At density 2 the radius is 2.8 px and
        // the offset 1.8 px. The software layer set above lets shape shadows render where hardware
        // acceleration would drop them.
        this.shadowPaint.setShadowLayer(shadowRadius, 0, shadowRadius - 1, 0x90000000);

        // ViewGroups skip onDraw by default. This turns drawing on.
        this.viewGroup.setWillNotDraw(false);

        ///////////////////

        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);

        // 1 dp stroke width.
        this.strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,  displayMetrics));

        // Set the default color of the stroke in a way that this could be mistaken as eye-cancer:
        this.strokePaint.setColor(0xff000000 | (int)Double.doubleToLongBits(Math.random()));

        ///////////////////

        this.cornerRadius = defaultCornerRadius;

        // Without attrs the defaults stay: round corners on, 4 dp radius, no fill paint and an
        // opaque random stroke color.
        if (attrs != null) {
            @SuppressWarnings("UnnecessaryLocalVariable") final TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ViewGroupRoundCornering);

            // Indices into R.styleable.ViewGroupRoundCornering: 0 stroke color, 1 corner radius, 2
            // fill color, 3 round corners.
            this.roundCorners = a.getBoolean(3, true);

            if (a.hasValue(1)) {
               // The hasValue check means the fallback of 100 is never used.
               this.cornerRadius = a.getDimension(1, 100);
            }

            if (a.hasValue(2)) {
                // fillPaint stays null unless a fill color is set, so code that draws with it must
                // handle null.
                this.fillPaint = new Paint();
                this.fillPaint.setAntiAlias(true);
                this.fillPaint.setColor(a.getColor(2, 0xFFFF00FF));
            }

            if (a.hasValue(0)) {
                // Records that a stroke color was given, telling it apart from the random default.
                this.hasStrokeColor = true;
                this.strokePaint.setColor(a.getColor(0, 0xFFFF00FF));
            }

            a.recycle();
        }
    }

    public final Path clipPath = new Path();

}
