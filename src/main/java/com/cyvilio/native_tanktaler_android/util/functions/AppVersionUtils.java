/*
 * Static helpers that report app and device details: parseVersion pulls the first two
 * dot-separated integers out of a version string, getAppVersion reads the installed version name,
 * and getDeviceInfo builds a one-line description of model, OS release and screen size. The
 * compiled pattern and the device string live in public static fields that are filled on first use
 * and reused afterwards, so later calls skip the regex compile and the display lookup.
 */
package com.cyvilio.native_tanktaler_android.util.functions;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.cyvilio.ryd.utils.RydLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppVersionUtils {

    /**
     * Stays null until the first parseVersion call compiles it.
     */
    public static Pattern versionPattern = null;

    /**
     * Returns {major, minor} from the first "digits.digits" run anywhere in the string, so
     * "v4.12.3-beta" gives {4, 12}; when nothing matches, or something throws (a null string, or
     * digits too large for an int), the result is {0, 0} and the case is only logged.
     */
    public static int[] parseVersion(String appString) {
        if (versionPattern == null) {
            versionPattern = Pattern.compile("(\\d+)[.](\\d+)");
        }

        // Java zero-fills the array, so every failure path returns {0, 0}.
        int[] version_major_minor = new int[2];
        try {

            Matcher matcher = versionPattern.matcher(appString);
            if (matcher.find()) {
                String versionMajor = matcher.group(1);
                String versionMinor = matcher.group(2);
                version_major_minor[0] = Integer.parseInt(versionMajor);
                version_major_minor[1] = Integer.parseInt(versionMinor);

            } else {
                RydLog.log("Util", "String " + appString + " could not be parsed as a versionCode.");
            }
        } catch (Exception e) {
            RydLog.log("Util", "Exception when parsing appString " + appString + ": " + e);
        }
        return version_major_minor;
    }

    /** The app's version name as the package manager knows it, or "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An empty value means the description hasn't been built yet; once it is set, later calls
     * return it unchanged.
     */
    public static String cachedDeviceInfo = "";
    public static String getDeviceInfo(Context context) {
        if (cachedDeviceInfo.length() > 0) {
            return cachedDeviceInfo;
        }

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();

        // Without a window manager or display, metrics keeps its freshly constructed values and
        // the string reports those dimensions.
        if (wm != null && wm.getDefaultDisplay() != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
        }

        // Produces "Android [<model>,<release>,<width>x<height>]".
        cachedDeviceInfo = "Android [" + Build.MODEL + "," + Build.VERSION.RELEASE + "," + metrics.widthPixels + "x" + metrics.heightPixels + "]";

        return cachedDeviceInfo;
    }




}
