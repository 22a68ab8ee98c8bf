package com.cyvilio.native_tanktaler_android.view.util.functions;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.ryd.utils.RydLog;

public class ViewUtils {

    public static final int[] windowPosition = new int[2];
    public static final int[] screenPosition = new int[2];

    /**
     * The start hook (EntranceStartHook) makes the view visible, faint, shrunk and 200 px lower. The
     * builder then brings alpha, scale and offset back to 1, 1 and 0.
     */
    public static void animateEntrance(LinearLayout view) {
        AnimationBuilder builder = new AnimationBuilder(view);
        builder.duration(1);
        builder.onStepStart(new EntranceStartHook());
        builder.alpha(1f);
        builder.scaleX(1f);
        builder.scaleY(1f);
        builder.translationY(0f);
        builder.duration(150);
        builder.start();
    }

    public static void animateFadeIn(View view) {
        AnimationBuilder builder = new AnimationBuilder(view);
        builder.duration(1);
        builder.onStepStart(new AnimationBuilder.AnimationStepHook() {
                    @Override public void apply(View view) {
                        // Forces the fade to start from fully transparent, even if the view was
                        // already partly visible.
                        view.setAlpha(0f);
                    }
                });
        builder.alpha(1f);
        builder.duration(750);
        builder.start();
    }

    /**
     * Use this method to make the card animate it's "startup". This means the view will start
     * off to the right, scaled a little down and rotated, and then moves into place.
     *
     * @param card      the card view to animate
     */
    public static void animateFlyIn(LinearLayout card) {
        // The parent's width is needed for the start offset, so a detached card is left as it is.
        final ViewGroup parent = (ViewGroup) card.getParent();
        if(parent == null)return;

        // Make visible / stop other current animations
        card.clearAnimation();
        card.setVisibility(View.VISIBLE);

        // Start to the right of the parent, rotated and scaled down.
        card.setTranslationX(parent.getWidth());
        // Combined with the width offset above, the card starts fully off the right edge, tilted
        // 10° and at 90% height.
        card.setRotation(10f);
        card.setScaleY(0.9f);

        ViewPropertyAnimator animator = card.animate()
                .translationX(0)
                .rotation(0)
                .scaleY(1f);

        // card.animate() returns the same animator for this view. A listener left there by a
        // fly-out would set the card GONE at the end, so it is cleared.
        animator.setListener(null);
        // Raised above its siblings while moving, then animated back to 0.
        card.setTranslationZ(100f);
        animator.translationZ(0f).start();

        animator.start();
    }

    /**
     * Shifts the card by its own width, tilts it 10° and squashes it to 90% height. FlyOutRightEndListener
     * then sets it GONE and runs endAction. The listener stays on the view's animator until
     * replaced, as animateFlyIn does.
     */
    public static void animateFlyOutRight(final LinearLayout card, final Runnable endAction) {
        // Remove other current animations.
        card.clearAnimation();

        ViewPropertyAnimator animator = card.animate()
                .translationX(card.getWidth())
                .rotation(10f)
                .scaleY(0.9f);

        animator.translationZ(100f);
        animator.setListener(new FlyOutRightEndListener(card, endAction));

        animator.start();
    }

    /**
     * Mirror of animateFlyOutRight with negative offset and rotation. FlyOutLeftEndListener hides the card
     * and runs endAction.
     */
    public static void animateFlyOutLeft(final LinearLayout card, final Runnable endAction) {
        // Remove other current animations.
        card.clearAnimation();

        // The card flies out to the left
        ViewPropertyAnimator animator = card.animate()
                .translationX(-card.getWidth())
                .rotation(-10f)
                .scaleY(0.9f);

        animator.translationZ(100f);
        animator.setListener(new FlyOutLeftEndListener(card, endAction));

        animator.start();
    }

    /**
     * Recursively goes up the given parent hierarchy and searches for the first
     * parent that contains a view with the given ID.
     *
     * @param viewId ID to search for
     * @param parent goes upwards through the hierarchy if required, starting at
     *               this parent.
     * @return first view with the given ID in the hierarchy or null
     */
    public static View findViewInParents(int viewId, ViewParent parent) {
        // Recursively go up the view hierarchy until we find a parent that contains
        // a view with the viewId
        if (parent instanceof View) {
            // findViewById searches the whole subtree, so the nearest ancestor holding the ID
            // wins, even if the match sits in a sibling branch. Non-View parents are not searched
            // but are still climbed.
            final View view = ((View) parent).findViewById(viewId);
            if (view != null) return view;
        }

        // findViewById missed, maybe this parent has parents?
        final ViewParent higherParent = parent.getParent();
        // parent must not be null, since getParent is called on it unconditionally. The root's
        // null parent ends the search.
        if (higherParent == null) return null;
        return findViewInParents(viewId, higherParent);
    }

    /**
     * Hides the virtual keyboard for the window of the given view.
     *
     * @param context context used to get the input method service
     * @param view    view whose window token is used to remove the virtual keyboard
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            RydLog.logDebug("Util", "Not hiding keyboard: view or context is null");
            return;
        }

        try {
            // Any exception is only logged at debug level, so the caller never learns that hiding
            // failed.
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // getSystemService can theoretically return null if the Android Manager
                // does not get the current Service to get IMM..
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            RydLog.logDebug("Util", "Can not hide keyboard: Not showing. " + e);
        }
    }

    /**
     * Goes up the hierarchy of parents and returns true iff all parents in the branch
     * are visible, i.e. their visibility is 0.
     *
     * @param parent find out if this parent is part of a visible branch of parents.
     * @return true iff the complete hierarchy is visible.
     */
    public static boolean isBranchVisible(ViewParent parent) {
        // Climbing past the root without finding a hidden view means the branch is visible. A null
        // argument also counts as visible.
        if (parent == null) return true;

        // Current parents are not visible, the whole branch is not visible.
        if (parent instanceof View && ((View) parent).getVisibility() != View.VISIBLE) {
            // INVISIBLE and GONE both make the whole branch invisible.
            RydLog.logVerbose("VuewUtils", "branch is not visible: " + parent + " is not visible.");
            return false;
        }

        // Current parent is visible or not a view, proceed further
        return isBranchVisible(parent.getParent());
    }

    /**
     * Removes the given fragment from its activity if it could be removed. If this fails,
     * a log message is created instead.
     *
     * @param fragment the fragment to remove
     */
    public static void removeFragment(Fragment fragment) {
        // Make sure the fragment is still there so that we can remove it
        final FragmentActivity activity = fragment.getActivity();
        // No activity means the fragment is not attached, so there is no manager to remove it
        // from.
        if (activity == null) {
            RydLog.logError("Can NOT remove from activity: Not currently added! Lifecycle issues?");
            return;
        }

        // The fragment is there, go and remove it.
        final FragmentManager manager = activity.getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * Shakes the given view
     *
     * @param view  shake this view
     */
    public static void shakeView(View view) {
        // At density 2.0, 5 dp gives 10 px, so the steps move right 5 px, left 10 px, right 10 px,
        // then back to 0.
        float amplitude = ViewUtils.dpToPx(view.getResources(), 5);

        AnimationBuilder b = new AnimationBuilder(view);

        if (!b.hasDefaultDuration()) {
            // The 50 ms default applies only if the builder has none yet.
            b.defaultDuration = 50;
        }
        b.rotateBy(2f);
        b.translationX(amplitude / 2f);
        b.nextStep();
        b.rotateBy(-4f);
        b.translationX(-amplitude);
        b.nextStep();
        b.rotateBy(5f);
        b.translationX(amplitude);
        b.nextStep();
        b.reset();
        b.duration(120);
        b.translationX(0);
        b.nextStep();
        b.rotation(0f);
        b.duration(1);
        b.start();
    }

    public static void pulseView(View view) {
        AnimationBuilder.AnimationStepHook enterHook = new AnimationBuilder.AnimationStepHook() {
            @Override public void apply(View view) {
                // No changes needed
            }
        };

        AnimationBuilder builder = new AnimationBuilder(view);
        builder.alpha(-0.2f);
        builder.scaleX(2f);
        builder.scaleY(2f);
        builder.duration(150);
        builder.onStepEnd(enterHook);
        builder.start();
    }

    // ======================================================================================= //

    public static float dpToPx(Resources res, int dp) {
        // Multiplies dp by the display density, e.g. 5 dp at density 3.0 gives 15 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * Shakes every shown input field of the tree whose text is not valid, so the user sees what
     * is missing.
     */
    public static void highlightErrors(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            if (child instanceof com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView) {
                if (!((com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView) child).getInput().isEffectivelyValid()) shakeView(child);
            } else if (child instanceof ViewGroup) {
                highlightErrors((ViewGroup) child);
            }
        }
    }
}
