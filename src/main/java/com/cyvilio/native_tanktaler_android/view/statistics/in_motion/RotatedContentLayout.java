/*
 * Lays out a vertical stack of children inside a layout rotated by -45 degrees. arrangeChildren
 * computes a Rect for each child in the rects map and returns the height that the rotated content
 * needs. onMeasure measures the children and calls it with the given width. onLayout calls it
 * again with the final width, then places each child from its Rect minus its margins. Both callers
 * depend on rects being refilled for every child on each pass.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.in_motion;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;

public class RotatedContentLayout extends LinearLayout {
    /**
     * Used to convert lengths between the rotated frame and the screen axes, since a 45-degree
     * turn scales each axis projection by 1/sqrt2.
     */
    public static final float sqrt2 = (float) Math.sqrt(2);

    /**
     * Holds the working rectangle for each child, including margins, keyed by the child view. It
     * is rebuilt by every arrangeChildren call.
     */
    public final HashMap<View, Rect> rects = new HashMap<>();

    public RotatedContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        setClipChildren(false);
        setClipToPadding(false);

        setRotation(-45);
    }

    // returns total height
    public final int arrangeChildren(int width) {
        // Clearing first keeps views that have been removed from leaving stale rectangles behind.
        rects.clear();

        if (getChildCount() < 1) {
            return 0;
        }

        // stack the children vertically, each at least half its width from the top
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            Rect rect = new Rect(0, 0,
                    child.getMeasuredWidth() + params.leftMargin + params.rightMargin,
                    child.getMeasuredHeight() + params.topMargin + params.bottomMargin);

            // A child must start at least half its width below the top. If it cannot, every
            // earlier child is pushed down by the shortfall. Example: child 0 is 200 wide and 50
            // high, so it goes to 100..150 and y becomes 150. Child 1 is 400 wide and needs 200,
            // so diff is 50 and child 0 moves to 150..200. Child 1 then sits at 200..240.
            int requiredY = rect.width() / 2;
            if (requiredY > y) {
                int diff = requiredY - y;
                for (int j = 0; j < i; j++) {
                    rects.get(getChildAt(j)).offset(0, diff);
                }
            }
            y = Math.max(y, requiredY);
            rect.offset(0, y);
            rects.put(child, rect);
            y += rect.height();
        }

        // height needed by the rotated children
        float totalHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = rects.get(child);

            // width + height divided by sqrt2 is how far a rotated box reaches vertically on
            // screen. The tallest child sets a lower bound.
            float diagonal = rect.width() + rect.height();
            totalHeight = Math.max(totalHeight, diagonal / sqrt2);

            // This is the height needed where a child's bottom edge, once rotated, would pass the
            // right side of the given width.
            float yByRightFace = (rect.width() / sqrt2) + ((rect.bottom * sqrt2) - width);
            totalHeight = Math.max(totalHeight, yByRightFace);
        }

        // horizontal bounds of each child
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = rects.get(child);

            // The horizontal span is rebuilt around x = 0 as -top..top. The left side is then
            // clamped so it stays inside the rotated total height.
            rect.left = (int) -rect.top;
            rect.right = (int) rect.top;
            rect.left = (int) Math.max(rect.left, -((totalHeight * sqrt2) - rect.bottom));

            // A positive value means the child's lower end runs past the right border, so the
            // right edge is pulled in by that overshoot times sqrt2.
            float right = (rect.bottom * sqrt2) - width;
            if (right > 0) {
                rect.right = (int) Math.min(rect.right, rect.bottom - (right * sqrt2));
            }
        }

        int requiredHeight = (int) (getPaddingBottom() + totalHeight);

        // shift all children so the rotated content is placed within the view
        int verticalOffset = (int) -((Math.sqrt((requiredHeight * requiredHeight) + (width * width)) - requiredHeight) / 2);

        int centerHeight = requiredHeight / 2;
        int centerWidth = width / 2;
        int offset = (int) (centerWidth + ((centerHeight - centerWidth) / sqrt2));

        for (Rect rect : rects.values()) {
            rect.offset(offset, verticalOffset);
        }

        // Padding is left out here. onMeasure adds getPaddingBottom() itself.
        return (int) Math.ceil(totalHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The rectangles are rebuilt with the final width, because it can differ from the width
        // used during measuring.
        arrangeChildren(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            Rect rect = rects.get(child);
            // The rectangle includes the margins, so they are removed from each side to get the
            // child's own bounds.
            child.layout(rect.left + params.leftMargin,
                    rect.top + params.topMargin,
                    rect.right - params.rightMargin,
                    rect.bottom - params.bottomMargin);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against a large AT_MOST limit in both directions, so they take
        // their natural size regardless of this layout's specs.
        int extremeDimensionSpecs = MeasureSpec.makeMeasureSpec(5000, MeasureSpec.AT_MOST);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            child.measure(extremeDimensionSpecs, extremeDimensionSpecs);
        }

        int height = arrangeChildren(MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingBottom());
    }
}
