package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays out a list of {@link View}s in a horizontal order. When a {@link View} doesn't fit horizontally inside this
 * {@link SimpleFlowLayout}, it's put into the next line. If this {@link View} is too wide for a full line, then its
 * width gets clamped. Children are expected to have {@link MarginLayoutParams}.
 */
public class SimpleFlowLayout extends FrameLayout {

    /**
     * Refilled by layoutChildren on every measure and layout pass. It maps each child to its
     * bounds in this view's coordinates, with margins already removed.
     */
    public final HashMap<View, Rect> childRects = new HashMap<>();


    public SimpleFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int parentMaxWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Each child gets the inner width, without horizontal padding, as an AT_MOST bound.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentMaxWidth - getPaddingLeft() - getPaddingRight(),
                                                                MeasureSpec.AT_MOST);

        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {

            // Measure each child
            View child = getChildAt(childIndex);
            child.measure(childWidthMeasureSpec, childWidthMeasureSpec);

        }

        // Layout ourself, so we have rects for all the children
        layoutChildren(parentMaxWidth);

        // Find our own ideal height
        int height = getPaddingTop() + getPaddingBottom();
        for (Map.Entry<View, Rect> childRectEntry : childRects.entrySet()) {

            MarginLayoutParams childParams = (MarginLayoutParams) childRectEntry.getKey().getLayoutParams();
            height = Math.max(height, childRectEntry.getValue().bottom + childParams.bottomMargin + getPaddingBottom());
        }

        // Find our own ideal width
        int maxRight = MeasureSpec.getSize(widthMeasureSpec) / 2; // At least half of the available width
        for (Map.Entry<View, Rect> childRectEntry : childRects.entrySet()) {

            MarginLayoutParams layoutParams = (MarginLayoutParams) childRectEntry.getKey()
                                                                                 .getLayoutParams();

            // Right-most extent of any child (+ its right-margin)
            maxRight = Math.max(maxRight, childRectEntry.getValue().right + layoutParams.rightMargin);
        }

        // Child rects already start after the left padding, so only the right padding is added.
        int width = maxRight + getPaddingRight();

        // Set exactly how big we want to be
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int parentWidth = right - left;

        layoutChildren(parentWidth);

        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {

            // Lay out each child
            View child = getChildAt(childIndex);
            Rect bounds = childRects.get(child);
            // Every child has a rect here, because layoutChildren just ran over all children with
            // this view's width.
            child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    /**
     * Lay out all children, and remember their positions in {@link #childRects}.
     */
    public final void layoutChildren(int widthIfMeasuring) {

        childRects.clear();

        // This is the right edge that no child rect may pass.
        final int parentRight = widthIfMeasuring - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();

        int lineHeight = 0;
        // Counts the children placed on the current line; 0 means the line is still empty.
        int childrenInLine = 0;
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {

            final View child = getChildAt(childIndex);

            // After a line break the new line counts as holding one child
            int childrenInNextLine = 1;

            boolean flowToNextLine = false;

            final MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            final int totalWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            final int totalHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // Check if we need to flow to the next line. Mind, the first child of a line can't flow, it gets clamped
            if (x + totalWidth > parentRight) {

                // A child that is too wide for an empty line gets a line of its own, stretched to
                // the full line width. Example: with left padding 10 and parentRight 300, a 500 px
                // child spans from 10 + leftMargin to 300 - rightMargin.
                if (childrenInLine == 0) {

                    // The line ends with this clamped view, and is as high as this view
                    flowToNextLine = true;
                    lineHeight = totalHeight;

                    // Clamp this view to the full line width
                    Rect childRect = new Rect();
                    childRect.set(x + layoutParams.leftMargin,
                                  y + layoutParams.topMargin,
                                  parentRight - layoutParams.rightMargin,
                                  y + totalHeight - layoutParams.bottomMargin);
                    childRects.put(child, childRect);

                }
                // Starts a new line below the tallest child of the finished line. A non-clamped
                // child then falls through and is placed at the start of that line.
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            } else {
                childrenInNextLine = childrenInLine + 1;
            }

            if (!flowToNextLine) {
                // The line height is the tallest child on the line, counting its vertical margins.
                lineHeight = Math.max(lineHeight, totalHeight);

                Rect childRect = new Rect();

                int rectLeft = x + layoutParams.leftMargin;
                int rectTop = y + layoutParams.topMargin;

                x += totalWidth;
                // Capping at parentRight keeps a child that is still too wide at the start of a
                // line from ending past the line edge.
                int rectRight = Math.min(x, parentRight) - layoutParams.rightMargin;
                int rectBottom = y + totalHeight - layoutParams.bottomMargin;

                childRect.set(rectLeft, rectTop, rectRight, rectBottom);
                childRects.put(child, childRect);
            }

            childrenInLine = childrenInNextLine;
        }
    }
}
