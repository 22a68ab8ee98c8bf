package com.cyvilio.native_tanktaler_android.view.util.functions;

import android.graphics.Color;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

public class ColorUtils {

    /**
     * Scratch array that isLightColor fills on every call, so it only ever holds the last color
     * checked.
     */
    public static float[] hsv = new float[3];

    /**
     * Parses the given web hex-color-string and returns the resulting color. The given
     * colorString can consist of
     *
     *  - 3 digits hex ("fff")
     *  - 4 digits hex ("ffff")
     *  - 6 digits hex ("FFFFFF")
     *  - 8 digits hex ("FFFFFFFF", Alpha channel first)
     *
     * with or without leading "#". If the colorString is invalid, null or empty, the
     * given fallback color is returned. This means that you should not use Color.TRANSPARENT as
     * a fallback unless you're absolutely sure that it's valid for your scenario - if you e.g.
     * use it with a 6-digit-color, you probably won't notice it at check time.
     *
     * @param colorString   the color string to parse. If it is invalid, null or empty, the
     *                      color given with defaultColor will be used.
     * @param defaultColor  the color to use if the colorString is invalid, null or empty.
     * @return valid Android-color as an int.
     */
    public static int parseColor(String colorString, int defaultColor) {
        return parseColor(defaultColor, colorString);
    }

    public static int parseColor(int defaultColor, String colorString) {
        if (StringUtils.isEmpty(colorString)) {
            return defaultColor;
        }

        // Normalize the color string before parsing
        String d = colorString.trim().toUpperCase();

        // Remove leading #
        while (d.startsWith("#")) {
            // This is a loop, so "##fff" is accepted as well.
            d = d.substring(1);
        }

        // Double length if 3/4 digits hex to get 6/8 digits
        if (d.length() == 3 || d.length() == 4) {
            // Each digit is repeated: "f0a" becomes "FF00AA", and "8f0a" becomes "88FF00AA" with
            // the alpha pair first.
            char[] doubled = new char[d.length() * 2];
            for (int i = 0; i < doubled.length; i++) {
                doubled[i] = d.charAt(i / 2);
            }
            d = new String(doubled);
        }

        // Fill Alpha FF if 6 digits hex (pure RGB)
        if (d.length() == 6) {
            // Missing alpha means fully opaque: "FF00AA" becomes "FFFF00AA".
            d = "FF" + d;
        }

        // Now, we should have exactly 8 digits AARRGGBB, so check
        if (d.length() != 8) {
            RydLog.logWarning("Util", "Invalid color definition: " + d + " Using fallbackColor.");
            return defaultColor;
        }

        // Parse whole string
        int parsedColor;
        try {
            // Parsed as long because values from 80000000 up exceed int. The cast keeps the low 32
            // bits, e.g. "80FF0000" gives -2130771968. Non-hex characters throw and end in the
            // catch below.
            final long color = Long.parseLong(d, 16);
            parsedColor = (int) color;

        } catch (NumberFormatException e) {
            RydLog.logError("Util", "Exception when trying to parse color from " + d + ": " + e);
            return defaultColor;
        }

        return parsedColor;
    }

    /**
     * Returns true if the given color is a light color, false if dark. "Light" has been
     * measured in 0-1 range via the HSV value and can be tweaked in code.
     *
     * @param fillColor the color to check if light or not.
     * @return true if light.
     */
    public static boolean isLightColor(int fillColor) {
        Color.colorToHSV(fillColor, hsv);
        // hsv[2] is the HSV value in 0..1 and above 0.6 counts as light. White (1.0) is light, and
        // grey 808080 (about 0.5) is dark.
        return hsv[2] > 0.6f;
    }
}
