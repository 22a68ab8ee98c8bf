/*
 * Draws the view's background as a filled rectangle that reaches 1000 pixels past its left edge,
 * using a Paint that takes the background's color. The Paint is built lazily on the first draw.
 * Each background setter clears it, so the next draw picks up the new background.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.in_motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LeftOpenBackgroundLayout extends FrameLayout {
    public Paint paint;

    public LeftOpenBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint is cached between draws. A null value means the background changed since the
        // last draw, so the color has to be read again.
        if (paint == null) {
            paint = new Paint();
            // Only a ColorDrawable exposes a single color. Any other background, such as an image
            // or gradient, gets the fixed fallback color instead.
            if (getBackground() instanceof ColorDrawable) {
                paint.setColor(((ColorDrawable) getBackground()).getColor());
            } else {
                paint.setColor(0xffff00ff);
            }
        }

        // background reaches far past the left edge
        float left = -1000;
        // The rectangle runs from x = -1000 to getRight() and covers the full height, so it draws
        // outside the view's own bounds on the left.
        canvas.drawRect(left, 0, getRight(), getHeight(), paint);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Dropping the cached paint before delegating makes the next onDraw rebuild it from the
        // new background.
        paint = null;
        super.setBackgroundResource(resid);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable d) {
        paint = null;
        super.setBackgroundDrawable(d);
    }

    @Override
    public void setBackground(Drawable background) {
        paint = null;
        super.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        paint = null;
        super.setBackgroundColor(color);
    }
}
