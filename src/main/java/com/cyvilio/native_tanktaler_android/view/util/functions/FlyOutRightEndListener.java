/*
 * Hides the card with GONE when its animation finishes, then runs the end action if one was given.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;

class FlyOutRightEndListener extends AnimatorListenerAdapter {
    public FlyOutRightEndListener(LinearLayout card, Runnable endAction) {
        target = card;
        this.endAction = endAction;
    }

    public final View target;
    public final Runnable endAction;

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.GONE);
        // The action runs after the card is already gone, so it can rely on that state.
        if (endAction != null) {
            endAction.run();
        }
    }
}
