/*
 * Binds the fuel level settings screen in the same way: it finds the user-input and measured radio
 * buttons, stores them on the activity and attaches debounced handlers to the feedback, the two
 * option rows and the done button. The row handlers keep one button checked and set the activity's
 * measurementType. The done handler saves that type under a per-car key and finishes the activity.
 * The feedback handler builds a form link from the car's measured fuel level, and unbind releases
 * all views and listeners and throws if it is called twice.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.fuellevel;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.FuelDataContainer;
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType;
import com.cyvilio.native_tanktaler_android.util.Storage;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;
import com.cyvilio.ryd.utils.RydLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import support.outline.string.builder.StringOutline;

public class FuelLevelSettingsActivity_ViewBinding implements Unbinder {
    public FuelLevelSettingsActivity target;

    /**
     * These references exist only so unbind can remove the click listeners it set.
     */
    public View doneButtonView;
    public View giveFeedbackView;
    public View calculatedRowView;
    public View readRowView;

    public FuelLevelSettingsActivity_ViewBinding(final FuelLevelSettingsActivity target, View source) {
        this.target = target;

        View view;
        // Both lookups throw if the id is absent or the view is not a TTRadioButton.
        target.userInputRadioButton = Utils.findRequiredViewAsType(source, 2131363293, "field 'userInputRadioButton'", TTRadioButton.class);
        target.measuredRadioButton = Utils.findRequiredViewAsType(source, 2131363294, "field 'measuredRadioButton'", TTRadioButton.class);
        view = Utils.findRequiredView(source, 2131362748, "method 'onGiveFeedbackTapped'");
        giveFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                CarThing thing = target.carThing;
                // thing and its status are read here before any check, so carThing must be set
                // before the feedback view is tapped.
                FuelDataContainer fuel = thing.getStatus().getFuel();
                String feedbackUrl = null;
                // The link is built only when the fuel data, the device and a measured fuel level
                // are all present. Otherwise feedbackUrl stays null and a warning is logged.
                if (fuel != null && thing.getDevice() != null
                        && thing.getStatus().getFuel().getFuelLevelPercentage(MeasurementType.MEASURED) != null) {
                    try {
                        String deviceId = thing.getDevice().getId();
                        // The level gets a " %" suffix and is URL-encoded as UTF-8, so 42 becomes
                        // 42+%25. The second slot holds Util.formatDate of the current time and
                        // the third holds the device id.
                        feedbackUrl = String.format("https://docs.google.com/forms/d/e/FUEL_LEVEL_FORM_ID/viewform?usp=pp_url&entry.560943303=%s&entry.107288732&entry.540998072=%s&entry.1595801037&entry.1628137063=%s",
                                URLEncoder.encode(thing.getStatus().getFuel()
                                .getFuelLevelPercentage(MeasurementType.MEASURED) + " %", "UTF-8"),
                                Util.formatDate(new Date()), deviceId);
                    } catch (UnsupportedEncodingException encodingException) {
                        // If encoding throws, only the stack trace is printed and feedbackUrl
                        // remains null.
                        encodingException.printStackTrace();
                    }
                } else {
                    RydLog.logWarning(target, "Can not create dynamic feedback url: Required data is missing");
                }
                // The browser call runs in every branch, including when the URL is null.
                WebUtils.INSTANCE.openUrlInBrowser(target, feedbackUrl, true);
            }
        });
        view = Utils.findRequiredView(source, 2131363322, "method 'onRippleViewCalculatedTapped'");
        calculatedRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // A tap on the row that is already checked is ignored, and a real change is handed
                // to setUserInputMode.
                if (!target.userInputRadioButton.checked) {
                    target.setUserInputMode();
                }
            }
        });
        view = Utils.findRequiredView(source, 2131363323, "method 'onRippleViewReadTapped'");
        readRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                if (!target.measuredRadioButton.checked) {
                    // Unchecking the user-input button before checking the measured one leaves
                    // only one of them selected. measurementType is assigned here directly.
                    target.userInputRadioButton.setChecked(false, true);
                    target.measuredRadioButton.setChecked(true, true);
                    target.measurementType = MeasurementType.MEASURED;
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_done_btnDone, "method 'onBtnDoneTapped'");
        doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // carThing.getId() is read with no check, so carThing must be set before done is
                // tapped. The choice is saved under fuelLevel_ plus the id, for example
                // fuelLevel_42.
                Storage storage = target.getStorage();
                MeasurementType type = target.measurementType;
                CarThing thing = target.carThing;
                storage.put(StringOutline.builderOf("fuelLevel_").append(thing.getId()).toString(), type,
                        MeasurementType.class, false);
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        FuelLevelSettingsActivity target = this.target;
        // target is cleared first, so any later unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userInputRadioButton = null;
        target.measuredRadioButton = null;

        // Detaching each listener before dropping its view keeps the views from holding handlers
        // that reference the activity.
        giveFeedbackView.setOnClickListener(null);
        giveFeedbackView = null;
        calculatedRowView.setOnClickListener(null);
        calculatedRowView = null;
        readRowView.setOnClickListener(null);
        readRowView = null;
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
