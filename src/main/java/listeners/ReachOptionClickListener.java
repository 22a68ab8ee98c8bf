/*
 * Records how far an edit to a recurring cost reaches in the session data, or cancels or sends.
 * Each click ends by either notifying the session's listeners or clearing the interaction's focus.
 */
package listeners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoInputPanelModifyReach;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;

/**
 * Buttons of the recurring-cost reach panel: 0 this event only, 1 this and following, 2 cancel,
 * 3 confirm and send, 4 tap guard.
 */
public final class ReachOptionClickListener implements View.OnClickListener {

    private final TcoInputPanelModifyReach panel;

    private final int index;

    public ReachOptionClickListener(TcoInputPanelModifyReach panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        final TcoSession session = panel.session;
        switch (index) {
            case 0:
                session.data.recurringModificationReach = RecurringEventModificationReach.thisEventOnly;
                // Notifying lets the session's listeners react to the chosen reach.
                session.notifyListeners();
                break;
            case 1:
                session.data.recurringModificationReach = RecurringEventModificationReach.thisAndFollowing;
                session.notifyListeners();
                break;
            case 2:
                // Cancelling resets the reach to notChosen and, unlike cases 0 and 1, does not
                // notify listeners; it only clears focus.
                session.data.recurringModificationReach = RecurringEventModificationReach.notChosen;
                session.interaction.clearFocus();
                break;
            case 3:
                session.interaction.clearFocus();
                session.sending.send();
                break;
            default:
                // Index 4 and any other index only clear focus and change no session data.
                session.interaction.clearFocus();
                break;
        }
    }
}
