/*
 * Keeps a FloatingActionButton in step with an AppBarLayout inside a CoordinatorLayout. The
 * coordinator asks layoutDependsOn which sibling views to track, and calls onDependentViewChanged
 * whenever the app bar moves. The button is then shifted vertically by the opposite of the app
 * bar's current offset.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvilio.ryd.utils.RydLog;

/**
 *
 * Used as integration helper for (hiding) FABs in conjunction with Toolbar and AppBarLayout.
 *
 */

@Keep
public class FabHidingBehavior
    extends CoordinatorLayout.Behavior<FloatingActionButton> {


  public FabHidingBehavior(final Context context, final AttributeSet attributeSet) {

    super(context, attributeSet);

  }


  @Override
  public boolean layoutDependsOn(
      final CoordinatorLayout parent,
      final FloatingActionButton child,
      final View dependency) {

    // Only AppBarLayout siblings trigger onDependentViewChanged for the button.
    return dependency instanceof AppBarLayout;

  }


  @Override
  public boolean onDependentViewChanged(
      final CoordinatorLayout parent,
      final FloatingActionButton child,
      final View dependency) {

    final CoordinatorLayout.Behavior viewBehavior
        =
        ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
    // Without an AppBarLayout.Behavior there is no offset to read, so the error is logged and
    // false reports that the button did not change.
    if (viewBehavior == null || !(viewBehavior instanceof AppBarLayout.Behavior)) {
      RydLog.logError("Behavior can't work: Dependancy does not have an AppBarLayout.Behavior: " + viewBehavior);
      return false;
    }

    // The offset is negated: an app bar scrolled up by 120 px has an offset of -120, which gives
    // the button a translation of 120 px downward.
    final float translateY = -((AppBarLayout.Behavior) viewBehavior).getTopAndBottomOffset();
    child.setTranslationY(translateY);

    return true;
  }

}
