/*
 * Acts on the failed-send panel's buttons through the session's sending state. Retry sends again,
 * and acknowledge moves a failed session back to input and notifies the session's listeners.
 */
package listeners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoSendingFailedPanel;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionSending;
import com.cyvilio.ryd.utils.RydLog;

/** Buttons of the sending-failed panel: 0 retry, 1 acknowledge the failure, 2 tap guard (swallows taps). */
public final class PanelClickListener implements View.OnClickListener {

    private final TcoSendingFailedPanel panel;

    private final int index;

    public PanelClickListener(TcoSendingFailedPanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        final TcoSessionSending sending = panel.session.sending;
        // Indexes other than 0 and 1 match no branch, so the click is consumed with no effect.
        if (index == 0) {
            sending.send();
        } else if (index == 1) {
            // Acknowledging only applies in the sendingFailed state; otherwise the tap is logged
            // and the state is left as it is.
            if (sending.sendingState != TcoSessionSending.SendingState.sendingFailed) {
                RydLog.logWarning("Attempted to acknowledge failure when not in failure state. Ignored.");
            } else {
                sending.sendingState = TcoSessionSending.SendingState.input;
                panel.session.notifyListeners();
            }
        }
    }
}
