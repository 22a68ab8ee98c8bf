/*
 * Handles the event picker's buttons by index, ending the picker with an OK or cancelled result or
 * asking it to reload its list.
 */
package eventpicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvilio.native_tanktaler_android.view.events.EventPickerActivity;

/** Buttons of the event picker: 0 done (returns the selected event as SELECTED_EVENT), 1 cancel, 2 reload. */
public final class IndexedClickListener implements View.OnClickListener {

    private final EventPickerActivity activity;
    private final int index;

    public IndexedClickListener(EventPickerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            // The selected id is read from the adapter at click time, so the result carries
            // whichever row is selected when done is tapped.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SELECTED_EVENT", activity.adapter.selectedId));
            activity.finish();
        } else if (index == 1) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            // Any index other than 0 or 1 lands here and reloads.
            activity.reloadList();
        }
    }
}
