/*
 * Seek bar listener for the commute-distance slider. It writes the slider value into the
 * activity's session, pulls it back when the session's unassigned distance would go negative, and
 * then notifies the session.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import android.widget.SeekBar;

public class CommuteDistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public CommuteDistanceSeekBarListener(TaxBookCategorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        final com.cyvilio.native_tanktaler_android.view.tax_book.TaxBookCategorizationSession session = activity.session;
        // The equality check stops a write and a change notice when the activity's setProgress
        // only restores the value the session already has.
        if (session.commuteDistance != progress) {
            session.commuteDistance = progress;
            // A negative unassigned distance is added to cancel the excess. For example, if
            // setting 12 leaves -4 unassigned, the stored commute distance becomes 8.
            if (session.getUnassignedDistance() < 0) {
                session.commuteDistance = session.commuteDistance + session.getUnassignedDistance();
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
