/*
 * Writes the private-distance slider's value into the activity's shared session and tells the
 * session it changed; the start and end of a drag do nothing.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import android.widget.SeekBar;

public class PrivateDistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public PrivateDistanceSeekBarListener(TaxBookCategorizationActivity activity) {
        this.activity = activity;
    }

    /**
     * Private km are clamped by the same rule: a negative unassigned distance is taken back off
     * this slider. Unchanged values are ignored.
     */
    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        final com.cyvilio.native_tanktaler_android.view.tax_book.TaxBookCategorizationSession session = activity.session;
        // fromUser is not checked, so progress set from code is written to the session just like a
        // user drag.
        if (session.privateDistance != progress) {
            session.privateDistance = progress;
            if (session.getUnassignedDistance() < 0) {
                // Adding the negative remainder lowers the value by the overrun, e.g. progress 120
                // with unassigned -20 stores 100.
                session.privateDistance = session.privateDistance + session.getUnassignedDistance();
            }
            // Only called after the clamp, so listeners see the final value.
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
