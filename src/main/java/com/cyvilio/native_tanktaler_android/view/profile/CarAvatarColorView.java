/*
 * Draws one rounded-rectangle colour swatch that is always square and exposes its fill colour, so
 * a picker can read the chosen colour back from the tapped view.
 */
package com.cyvilio.native_tanktaler_android.view.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

public class CarAvatarColorView extends View {
    public final Paint paint;
    public final float cornerRadius;
    public final RectF bounds;

    public CarAvatarColorView(
            Context context,
            @Nullable
            AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.MAGENTA);
        bounds = new RectF();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The corner radius is fixed at 4 dp when the view is built; at density 2.0 it is 8 px.
        cornerRadius = 4.0f * dm.density;
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is recomputed on every draw, so it follows the current size and padding.
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.bottom = getHeight() - getPaddingBottom();
        bounds.right = getWidth() - getPaddingRight();
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec's size is used, for both dimensions, and the height spec and modes
        // are ignored: a 120 px width gives 120x120.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, w);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Redraws with the new colour, which getColor then reads from the same paint.
        invalidate();
    }
}
