/*
 * Number pad clicks: digit buttons go to NumberPadView.handleNumberPress, the delete button goes
 * to the pad's listener, whose answer picks one of two animations played on the button.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.RydLog;

/** Number pad buttons: index 1 is delete, every other index is a digit button read from its text. */
final class PanelButtonClickListener implements View.OnClickListener {

    private final NumberPadView pad;

    private final int index;

    PanelButtonClickListener(NumberPadView pad, int index) {
        this.pad = pad;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index != 1) {
            NumberPadView.handleNumberPress(pad, view);
        } else if (pad.listener == null) {
            RydLog.logWarning(pad, "Ignoring input: No number pad listener!");
        } else {
            // onDelete reports whether the delete was accepted; true plays the ok animation, false
            // the not-ok one.
            final boolean accepted = pad.listener.onDelete();
            view.startAnimation(AnimationUtils.loadAnimation(pad.getContext(), accepted ? R.anim.numpad_entry_ok : R.anim.numpad_entry_not_ok));
        }
    }
}
