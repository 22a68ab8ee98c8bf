package listeners;

import android.view.View;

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
        if (index == 0) {
            panel.session.data.timeSource = TcoSessionData.TimeSource.manual;
            panel.session.notifyListeners();
        }
        //CCOSTS-TEMP index 1: EventPickerActivity.startForResult (J-CAR-9, view/events)
    }
}
