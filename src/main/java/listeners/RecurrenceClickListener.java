/*
 * Maps a button's index to a recurrence type and passes it to the recurrence picker on click.
 */
package listeners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.view.tco.panels.RecurrencePickerView;

/** Recurrence buttons, by index: 0 never, 1 weekly, 2 monthly, 3 quarterly, 4 yearly. */
public final class RecurrenceClickListener implements View.OnClickListener {

    /**
     * The array position is the button index, so reordering the array changes which type every
     * button selects.
     */
    private static final EventAspectCost.RecurrenceType[] TYPES = {
            EventAspectCost.RecurrenceType.never,
            EventAspectCost.RecurrenceType.weekly,
            EventAspectCost.RecurrenceType.monthly,
            EventAspectCost.RecurrenceType.quarterly,
            EventAspectCost.RecurrenceType.yearly,
    };

    private final RecurrencePickerView picker;

    private final int index;

    public RecurrenceClickListener(RecurrencePickerView picker, int index) {
        this.picker = picker;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException here, at click time rather
        // than at construction.
        picker.selectRecurrence(TYPES[index]);
    }
}
