/*
 * Wraps the drawing, key, hover, touch, fake-drag and page-selection entry points of ViewPager so
 * that an exception thrown inside the superclass is logged through RydLog instead of propagating.
 * Each override calls super first and, only when that call throws, substitutes a neutral fallback:
 * no drawing, an unhandled or not-intercepted result, the identity drawing order, or a silently
 * skipped page change. Non-exception behaviour is exactly that of ViewPager.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvilio.ryd.utils.RydLog;

public class SafetyViewPager extends ViewPager {

    public SafetyViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);

        } catch (Exception e) {
            RydLog.logError("dispatchDraw FAILED with exception: " + e + ". Fallback: Will not draw.");
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        try {
            return super.dispatchKeyEvent(event);

        } catch (Exception e) {
            RydLog.logError("dispatchKeyEvent FAILED with exception: " + e + ". Fallback: Assume not handled in here.");
            // Returning false reports the key as unhandled, so it keeps travelling to other
            // handlers.
            return false;
        }
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int i) {
        try {
            return super.getChildDrawingOrder(childCount, i);

        } catch (Exception e) {
            RydLog.logError("getChildDrawingOrder FAILED with exception: " + e + ". Fallback: Assume default drawing order.");
            // Returning i maps every drawing slot to the child at the same index, which is plain
            // child order.
            return i;
        }
    }

    @Override
    public final void endFakeDrag() {
        try {
            super.endFakeDrag();

        } catch (Exception e) {
            RydLog.logError("fakeDragBy FAILED with exception: " + e + ". Fallback: Not fake-dragging.");
        }
    }

    @Override
    public final void fakeDragBy(float f) {
        try {
            super.fakeDragBy(f);

        } catch (Exception e) {
            RydLog.logError("fakeDragBy FAILED with exception: " + e + ". Fallback: Not fake-dragging.");
        }
    }

    @Override
    public final boolean onInterceptHoverEvent(MotionEvent event) {
        try {
            return super.onInterceptHoverEvent(event);

        } catch (Exception e) {
            RydLog.logError("onInterceptHoverEvent FAILED with exception: " + e + ". Fallback: Assume not hovering.");
            // False means this pager does not take the hover stream, so the children keep
            // receiving it.
            return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);

        } catch (Exception e) {
            RydLog.logError("onInterceptTouchEvent FAILED with exception: " + e + ". Fallback: Assume not intercepting.");
            // False leaves the touch stream with the children instead of starting a page swipe.
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        try {
            super.setCurrentItem(item);

        } catch (Exception e) {
            // The call then returns normally, so the caller cannot tell that the page change
            // failed.
            RydLog.logError("setCurrentItem FAILED with exception: " + e + ". Fallback: Not changing content");
        }
    }

    @Override
    public final void setCurrentItem(int position, boolean smoothScroll) {
        try {
            super.setCurrentItem(position, smoothScroll);

        } catch (Exception e) {
            RydLog.logError("setCurrentItem FAILED with exception: " + e + ". Fallback: Not changing content");
        }
    }
}
