/*
 * Reads the "launch_origin" extra from an Intent as a TorriLorLauncher.LaunchOrigin through the
 * typed getSerializableExtra overload, which needs Android 13 (API 33) or later.
 */
package app.ui.input;

import android.content.Intent;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher;

import java.io.Serializable;

public abstract class LaunchOriginExtras {
    public static Serializable getLaunchOrigin(Intent intent) {
        return intent.getSerializableExtra("launch_origin", TorriLorLauncher.LaunchOrigin.class);
    }
}
