/*
 * Builds a prefilled feedback form address from the car's dongle data and opens it in the browser
 * through WebUtils, with one overload per settings activity. The fuel level form gets the measured
 * percentage with a percent sign, URL-encoded, plus today's date in medium form and the device id.
 * The consumption form gets the measured average in litres per 100 km with two decimals, the
 * current time as hours and minutes, and the device id. Both read carThing from the activity at
 * the moment they are called.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.fuelConsumption.FuelConsumptionSettingsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.fuellevel.FuelLevelSettingsActivity;
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the feedback form on the fuel level or consumption the dongle measured, prefilled with the
 * measured value, the time and the dongle id.
 */
public final class UserFeedbackHandler {

    private UserFeedbackHandler() {
    }

    public static void showCoachMark(final FuelLevelSettingsActivity activity) {
        final CarThing thing = activity.carThing;
        String feedbackUrl = null;
        // All four values must be present; otherwise, or if encoding throws, feedbackUrl stays
        // null and is passed on as null.
        if (thing != null && thing.getStatus().getFuel() != null && thing.getDevice() != null
                && thing.getStatus().getFuel().getFuelLevelPercentage(MeasurementType.MEASURED) != null) {
            try {
                // The space and percent sign appended to the measured value are encoded along with
                // it, so they survive in the query.
                feedbackUrl = String.format("https://docs.google.com/forms/d/e/FUEL_LEVEL_FORM_ID/viewform?usp=pp_url&entry.560943303=%s&entry.107288732&entry.540998072=%s&entry.1595801037&entry.1628137063=%s",
                        URLEncoder.encode(thing.getStatus().getFuel().getFuelLevelPercentage(MeasurementType.MEASURED) + " %", "UTF-8"),
                        Util.formatDate(new Date()), thing.getDevice().getId());
            } catch (UnsupportedEncodingException e) {
                RydLog.logError(activity, "Can not encode the fuel level", e);
            }
        } else {
            RydLog.logWarning(activity, "Can not create dynamic feedback url: Required data is missing");
        }
        WebUtils.INSTANCE.openUrlInBrowser(activity, feedbackUrl, true);
    }

    public static void showCoachMark(final FuelConsumptionSettingsActivity activity) {
        final CarThing thing = activity.carThing;
        // Without a car or a device the address is null; a missing fuel status still yields a
        // form, with UNKNOWN in place of the consumption.
        WebUtils.INSTANCE.openUrlInBrowser(activity, thing != null && thing.getDevice() != null
                ? String.format("https://docs.google.com/forms/d/e/FUEL_CONSUMPTION_FORM_ID/viewform?usp=pp_url&entry.560943303=%s&entry.107288732&entry.540998072=%s&entry.1595801037&entry.1628137063=%s",
                thing.getStatus().getFuel() != null
                        ? String.format(Locale.getDefault(), "%.2f", thing.getStatus().getFuel().getLatestAverageConsumptionLPer100km(MeasurementType.MEASURED))
                        : "UNKNOWN",
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()),
                thing.getDevice().getId()) : null, true);
    }
}
