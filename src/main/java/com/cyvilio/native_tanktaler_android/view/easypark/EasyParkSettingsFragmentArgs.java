/*
 * Reads the one required string navigation argument, "carThingId", out of a Bundle and keeps it in
 * a map. It also gives the wrapper value semantics for equals, hashCode and toString. An instance
 * is filled only through fromBundle, and getCarThingId reads the value back with a cast.
 */
package com.cyvilio.native_tanktaler_android.view.easypark;

import android.os.Bundle;

import java.util.HashMap;

public class EasyParkSettingsFragmentArgs {

    /**
     * Raw map keyed by argument name; after fromBundle it holds exactly one entry, "carThingId",
     * mapped to a non-null String.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static EasyParkSettingsFragmentArgs fromBundle(Bundle bundle) {
        EasyParkSettingsFragmentArgs __result = new EasyParkSettingsFragmentArgs();
        // The class loader is set before any read so that the bundle unpacks its contents with the
        // app's loader.
        bundle.setClassLoader(EasyParkSettingsFragmentArgs.class.getClassLoader());
        // A missing key and a present-but-null value both throw IllegalArgumentException, because
        // this argument has no default to fall back on.
        if (bundle.containsKey("carThingId")) {
            String carThingId;
            carThingId = bundle.getString("carThingId");
            if (carThingId == null) {
                throw new IllegalArgumentException("Argument \"carThingId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("carThingId", carThingId);
        } else {
            throw new IllegalArgumentException("Required argument \"carThingId\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getCarThingId() {
        return (String) arguments.get("carThingId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || EasyParkSettingsFragmentArgs.class != object.getClass()) {
            return false;
        }
        EasyParkSettingsFragmentArgs that = (EasyParkSettingsFragmentArgs) object;
        // Key presence is compared first, so an empty instance made with the default constructor
        // never equals one built by fromBundle.
        if (arguments.containsKey("carThingId") != that.arguments.containsKey("carThingId")) {
            return false;
        }
        if (getCarThingId() != null ? !getCarThingId().equals(that.getCarThingId()) : that.getCarThingId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Seeded with 1, so a null id gives 31*1+0 = 31; any non-null id gives 31 plus its String
        // hash.
        result = 31 * result + (getCarThingId() != null ? getCarThingId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EasyParkSettingsFragmentArgs{"
                + "carThingId=" + getCarThingId()
                + "}";
    }

}
