/*
 * Static wrappers that set or clear fields on platform objects and call text-layout and paint
 * setters, plus helpers that look up or build two notification channels by fixed IDs. Each
 * get/create pair uses the same ID, so a channel built by one method is the one its partner later
 * finds.
 */
package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.StaticLayout;

public abstract class ApiCompatHelper {
    /**
     * Assigned once in the static initializer below and used by both availability-channel methods,
     * so lookup and creation always agree on the ID.
     */
    static final String CHANNEL_ID;

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
    		return notificationManager.getNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
    			// The third argument is the channel importance; this channel passes 4, above the 3
    			// used for the fallback channel.
    			return new NotificationChannel(CHANNEL_ID, name, 4);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
    			options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
			options.outConfig = null;
	}

    public static NotificationChannel getFcmFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFcmFallbackChannel(String channelName) {
        return new NotificationChannel(
                "fcm_fallback_notification_channel",
                channelName,
                3);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
		configuration.colorMode = colorMode;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
		options.inPreferredColorSpace = null;
    }

    public static void applyFontVariation(Paint paint, String fontVariationSettings) {
        paint.setFontVariationSettings(fontVariationSettings);
    }

    public static void applyJustificationMode(StaticLayout.Builder builder, int justificationMode) {
        builder.setJustificationMode(justificationMode);
    }

    static {
        CHANNEL_ID = "com.google.android.gms.availability";
    }
}
