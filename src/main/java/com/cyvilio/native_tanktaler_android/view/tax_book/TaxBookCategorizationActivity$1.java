/*
 * One-shot global layout listener added in onResume. After layout it re-applies the slider
 * positions if the activity still exists and is resumed, then removes itself from the mix-trip
 * container's tree observer. Any exception is logged instead of thrown.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

public class TaxBookCategorizationActivity$1 implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    public TaxBookCategorizationActivity$1(TaxBookCategorizationActivity activity, java.lang.ref.WeakReference activityReference) {
        this.activity = activity;
        this.activityReference = activityReference;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // The weak reference is empty once the activity has been collected. The null check and
            // the resumed check skip the update for a gone or paused screen.
            final TaxBookCategorizationActivity activity = (TaxBookCategorizationActivity) activityReference.get();
            if (activity != null && com.cyvilio.native_tanktaler_android.view.tax_book.TaxBookCategorizationActivity.isResumed(activity)) {
                com.cyvilio.ryd.utils.RydLog.logDebug(this, "Readjusting sliders for onResume");
                // Slider label offsets use the seek bar's measured width, which is only known
                // after layout.
                activity.updateSliders();
            }
            // Removal goes through the strongly held activity field, so it still happens when the
            // weak reference is already empty. This keeps the listener from running on every later
            // layout.
            if (this.activity.mischwegContainer != null) {
                this.activity.mischwegContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        } catch (java.lang.Exception exception) {
            com.cyvilio.ryd.utils.RydLog.logError(this, "Error when attempting to update slider layout");
            com.cyvilio.ryd.utils.RydLog.logError(this, exception.getMessage(), exception);
        }
    }

    public final TaxBookCategorizationActivity activity;
    public final java.lang.ref.WeakReference activityReference;
}
