package app.callbacks;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.base.RydFileLog;
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen.FileLogActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * target must be a FileLogActivity for kinds 0 to 2 and a Chip otherwise, or the cast throws
 * ClassCastException.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final KeyEvent.Callback target;
    public final int kind;

    public CheckedChangeHandler(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kinds 0-2 refresh the file log screen with a copy of the current entries;
        // any other kind forwards the event to the chip's own listener.
        switch (kind) {
            // Kinds 0 to 2 run identical steps and ignore isChecked, so the list refreshes on
            // every toggle either way.
            case 0: {

                List logs = (List) RydFileLog.logEntries.getValue();
                // If logEntries holds no value, updateMessages receives null rather than a list.
                List copy = logs != null ? CollectionsKt.y0((Iterable) logs) : null;
                ((FileLogActivity) target).updateMessages(copy);

                break;
            }
            case 1: {

                List logs = (List) RydFileLog.logEntries.getValue();
                List copy = logs != null ? CollectionsKt.y0((Iterable) logs) : null;
                ((FileLogActivity) target).updateMessages(copy);

                break;
            }
            case 2: {

                List logs = (List) RydFileLog.logEntries.getValue();
                List copy = logs != null ? CollectionsKt.y0((Iterable) logs) : null;
                ((FileLogActivity) target).updateMessages(copy);

                break;
            }
            default: {

                CompoundButton.OnCheckedChangeListener listener = ((Chip) target).v;
                // With v null the event is dropped.
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }

                break;
            }
        }
    }
}
