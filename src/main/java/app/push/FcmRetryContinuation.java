/*
 * Task continuation that checks two conditions: PlatformVersion.a() must be true and the previous
 * task's Integer result must be 402. When both hold, it starts FcmBroadcastProcessor.a for the
 * captured context, intent and wakeful flag, chains j on that task and returns the chained task.
 * Otherwise it returns the incoming task unchanged.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import callback.ProfileInstallerResultCallback;
import dispatch.MultiFunctionAdapter;

public final class FcmRetryContinuation implements Continuation {
    public final Context context;
    public final Intent intent;
    public final boolean wakeful;

    public FcmRetryContinuation(Context context, Intent intent, boolean wakeful) {
        this.context = context;
        this.intent = intent;
        this.wakeful = wakeful;
    }

    @Override
    public final Object then(Task task) {
        // The order of the checks matters: getResult is read only when a() is true. When it is
        // read, a failed task or a null result throws.
        if (PlatformVersion.a() && ((Integer) task.getResult()).intValue() == 402) {
            Intent intent = this.intent;
            boolean wakeful = this.wakeful;
            task = FcmBroadcastProcessor.a(context, intent, wakeful)
                    .j(new ProfileInstallerResultCallback(1), new MultiFunctionAdapter(4));
        }
        return task;
    }
}
