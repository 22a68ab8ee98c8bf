/*
 * A FrameLayout that stacks its visible children vertically, but lays every child out at the top
 * padding and moves it to its slot through translationY. onMeasure sums the children's heights to
 * size itself. onLayout computes each child's y, compares it with the last value in childOffsets
 * and animates the translation when it changed. Children added through addView(View) are parked
 * far below until their first layout places them without animation.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;

/**
 * This layout, if not in edit mode, will try to animate any position changes that
 * occur to its children. Changes that occur within 200ms of the first layout will
 * not be animated.
 *
 * NOTE: This currently only implements support for vertical animation.
 */
@SuppressWarnings("WeakerAccess")
public class AnimatedPositionLinearLayout extends FrameLayout {
  /**
   * Time of the first layout; the 200 ms window without animation is measured from it.
   */
  public long lastLayoutTime;
  /**
   * Last y offset given to each child, used to tell whether its slot moved.
   */
  public final HashMap<View, Integer> childOffsets = new HashMap<>();

  public final HashSet<View> newlyAddedViews = new HashSet<>(5);

  public AnimatedPositionLinearLayout(final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);

    // Turns off clipping so a child is drawn in full even where it extends past its own bounds.
    setClipChildren(false);
  }

  @Override
  public void addView(final View child) {
    super.addView(child);

    // Parks the child 10000 px down so it stays out of sight until onLayout places it; membership
    // in newlyAddedViews makes that first placement immediate.
    child.setTranslationY(10000);
    newlyAddedViews.add(child);
  }

  @Override
  public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
    int l;
    // Right edge of the content area in this view's own coordinates.
    int r = right - left - getPaddingRight();
    int y = 0;
    l = getPaddingLeft();
    int t = getPaddingTop();

    if (lastLayoutTime == 0) {
      lastLayoutTime = System.currentTimeMillis();
    }
    // During the first 200 ms after the first layout, every position is set directly instead of
    // animated.
    final boolean isChangePrevented = System.currentTimeMillis() - lastLayoutTime < 200;

    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      final int w = child.getMeasuredWidth();
      final int h = child.getMeasuredHeight();
      final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

      final int cl = l + lp.leftMargin;
      // The right edge never goes past the child's measured width or its right margin.
      final int cr = Math.min(r - lp.rightMargin, cl + w);
      // Every child gets the same top here; the stacking offset comes only from translationY.
      child.layout(cl, t + lp.topMargin, cr, t + lp.topMargin + h);

      if (!isInEditMode() && !isChangePrevented && !newlyAddedViews.contains(child)) {
        final Integer previousYPos = childOffsets.get(child);
        // Animates only when the slot moved: if a visible child above shrinks from 100 to 60 px, y
        // drops by 40 and this child slides up by 40.
        if (previousYPos == null || previousYPos != y) {
          // With a single value, ObjectAnimator animates from the child's current translationY to
          // y.
          ObjectAnimator.ofFloat(child, "translationY", y).start();
          childOffsets.put(child, y);
        }
      } else {
        child.setTranslationY(y);
        childOffsets.put(child, y);
        newlyAddedViews.remove(child);
      }

      int ha = h;
      // A child's preferred height, when it offers one, replaces its measured height for stacking.
      if (child instanceof IPreferredHeightLayoutView) {
        ha = ((IPreferredHeightLayoutView) child).getPreferredLayoutHeight();
      }

      // Children that are not VISIBLE are still positioned but take no space, so the children
      // below move up.
      if (child.getVisibility() == VISIBLE) {
        y += ha + lp.bottomMargin + lp.topMargin;
      }
    }
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int h;
    h = getPaddingTop() + getPaddingBottom();

    for (int i = getChildCount() - 1; i >= 0; i--) {
      final View child = getChildAt(i);

      if (child.getVisibility() != VISIBLE) {
        continue;
      }

      final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
      // Width is fixed to the space left after padding and margins; height is left unspecified so
      // the child reports its natural height.
      child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin,
                                                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10000, MeasureSpec.UNSPECIFIED));

      int ha = child.getMeasuredHeight();
      if (child instanceof IPreferredHeightLayoutView) {
        // A child's max height counts here when it is larger, so the measured size already covers
        // the child at that height.
        ha = Math.max(ha, ((IPreferredHeightLayoutView) child).getMaxHeight());
      }

      h += ha + lp.topMargin + lp.bottomMargin;
    }

    // Never measures smaller than the size in the height spec, and the width is taken straight
    // from the width spec.
    h = Math.max(MeasureSpec.getSize(heightMeasureSpec), h);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
  }
}
