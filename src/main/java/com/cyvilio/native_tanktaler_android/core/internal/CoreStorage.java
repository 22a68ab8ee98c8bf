/*
 * Storage subclass with typed accessors for core data: per-type notification switches, thing
 * features keyed by thing id, and the saved user.
 */
package com.cyvilio.native_tanktaler_android.core.internal;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.things.ThingFeaturesContainer;
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType;
import com.cyvilio.native_tanktaler_android.util.Storage;

import java.util.HashMap;
import java.util.Map;

public class CoreStorage extends Storage {
    public CoreStorage(Context context, ObjectMapper mapper) {
        super(mapper, context);
    }

    public static class IncognitoTimeStamp {
        public String identifier;
        public long timestamp;

        public IncognitoTimeStamp() {

        }
    }

    public boolean isNotificationActive(PushNotificationType type) {
        // The key is the prefix plus the enum constant name, so renaming a constant loses its
        // stored value. With the default true, a type stays active until switched off.
        return this.getBoolean2("notiActiv_" + type.name(), true);
    }

    public Map<String, ThingFeaturesContainer> getThingFeatures() {
        HashMap<String, ThingFeaturesContainer> result = new HashMap<>();
        ThingFeaturesContainer[] items = this.readObjectByClass("thingFeatureDetails", ThingFeaturesContainer[].class);
        // Missing data gives an empty map, never null.
        if(items != null)
        {
            for (ThingFeaturesContainer item : items) {
                // If two items share a thingId, the later one in the array replaces the earlier.
                result.put(item.thingId, item);
            }
        }
        return result;
    }

    public void saveUser(User user) {
        this.putObject("user", user, User.class, true);
    }
}
