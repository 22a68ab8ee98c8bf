/*
 * Seek bar listener for the business-distance slider. It writes the slider value into the
 * activity's session, pulls it back when the session's unassigned distance would go negative, and
 * then tells the session it changed.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import android.widget.SeekBar;

public class BusinessDistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public BusinessDistanceSeekBarListener(TaxBookCategorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        final com.cyvilio.native_tanktaler_android.view.tax_book.TaxBookCategorizationSession session = activity.session;
        // The equality check stops a write and a change notice when setProgress from the activity
        // only re-applies the value the session already holds.
        if (session.businessDistance != progress) {
            session.businessDistance = progress;
            // A negative unassigned distance is added to the new value to cancel the excess. For
            // example, if setting 8 leaves -3 unassigned, the stored value becomes 8 + (-3) = 5.
            if (session.getUnassignedDistance() < 0) {
                session.businessDistance = session.businessDistance + session.getUnassignedDistance();
            }
            session.notifyChanged();
        }
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
    }

    public final TaxBookCategorizationActivity activity;
}
