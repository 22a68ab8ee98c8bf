/*
 * Handles clicks on the manual time panel's buttons, choosing the action by the index fixed at
 * construction. It writes to the panel's session: either it changes the session data's time source
 * and notifies listeners, or it moves the interaction focus.
 */
package listeners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelTimeManual;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;

/** Buttons of the manual time panel: 0 take the time from a trip end instead, 1 edit the time. */
public final class TimeManualClickListener implements View.OnClickListener {

    private final TcoPanelTimeManual panel;

    private final int index;

    public TimeManualClickListener(TcoPanelTimeManual panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            panel.session.data.timeSource = TcoSessionData.TimeSource.event;
            // The field is written directly, so listeners learn of the change only through this
            // call.
            panel.session.notifyListeners();
        } else {
            // Every index other than 0 lands here, not only 1.
            panel.session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.time);
        }
    }
}
