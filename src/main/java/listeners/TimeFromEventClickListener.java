/*
 * Chooses where the cost's time comes from. Manual entry updates the session data and notifies its
 * listeners. Choosing an event opens the event picker filtered to the session's car and, for
 * fuel-up or parking costs, also to one event type.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.view.events.EventPickerActivity;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelTimeFromEvent;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;

/** Buttons of the time-from-event panel: 0 enter the time by hand, 1 choose the trip end or top-up reminder. */
public final class TimeFromEventClickListener implements View.OnClickListener {

    private final TcoPanelTimeFromEvent panel;

    private final int index;

    public TimeFromEventClickListener(TcoPanelTimeFromEvent panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Any index besides 0 and 1 falls through both branches and does nothing.
        if (index == 0) {
            panel.session.data.timeSource = TcoSessionData.TimeSource.manual;
            panel.session.notifyListeners();
        } else if (index == 1) {
            // fuel_up picks a top-up reminder, parking a trip; other cost types keep the car's filter.
            EventFilter filter = EventFilter.DEFAULT.withThingId(panel.session.data.thingId);
            final EventAspectCost.CostType costType = panel.session.data.costType;
            if (costType == EventAspectCost.CostType.fuel_up) {
                filter = filter.withType(TypeFilter.top_up_reminder);
            } else if (costType == EventAspectCost.CostType.parking) {
                filter = filter.withType(TypeFilter.trip);
            }
            // The panel's context must be an Activity or this cast throws; 383 is the request code
            // the picker's result has to be matched against.
            EventPickerActivity.startForResult((Activity) panel.getContext(), filter, 383);
        }
    }
}
