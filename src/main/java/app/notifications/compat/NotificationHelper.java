/*
 * Static one-call wrappers over platform APIs. Most of them configure a NotificationChannel:
 * badge, lights, blue light colour and public lockscreen visibility. The rest cover a canvas
 * clip-out, a StrictMode unbuffered-I/O check and autofill importance on a Compose view. Each
 * method acts only on the object passed in and keeps no state.
 */
package app.notifications.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.StrictMode;

import androidx.compose.ui.platform.AndroidComposeView;

public abstract class NotificationHelper {
    /**
     * Argument order differs from the constructor: importance comes first here but last in the
     * NotificationChannel call.
     */
    public static NotificationChannel createChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static void noOp() {}

    public static void setShowBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setBlueLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.BLUE);
    }

    public static void setLockscreenPublic(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /**
     * Removes the rect from the current clip, so later drawing skips that area until the canvas
     * state is restored.
     */
    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void setAutofillImportant(AndroidComposeView view) {
        view.setImportantForAutofill(1);
    }
}
