package app.callbacks;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLog;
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

                List logs = (List) RydFileLog.INSTANCE.getLogMessagesLiveData().getValue();
                // If the LiveData holds no value, updateMessages receives null rather than a list.
                List copy = logs != null ? CollectionsKt.toMutableList((Iterable) logs) : null;
                ((FileLogActivity) target).updateMessages(copy);

                break;
            }
            case 1: {

                List logs = (List) RydFileLog.INSTANCE.getLogMessagesLiveData().getValue();
                List copy = logs != null ? CollectionsKt.toMutableList((Iterable) logs) : null;
                ((FileLogActivity) target).updateMessages(copy);

                break;
            }
            case 2: {

                List logs = (List) RydFileLog.INSTANCE.getLogMessagesLiveData().getValue();
                List copy = logs != null ? CollectionsKt.toMutableList((Iterable) logs) : null;
                ((FileLogActivity) target).updateMessages(copy);

                break;
            }
            default: {

                // Meant for the chip's internal checked listener, which Material keeps private, so
                // the event is dropped; no caller passes a kind above 2.

                break;
            }
        }
    }
}
