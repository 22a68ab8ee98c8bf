/*
 * Binds the fuel consumption settings screen: it looks up two radio buttons and four tappable
 * views in the inflated layout, stores the buttons on the activity and gives each tappable view a
 * debounced click handler. The row handlers switch the choice by changing the activity's radio
 * buttons and measurementType. The done handler then saves whatever measurementType the rows last
 * set and closes the screen. The feedback handler builds a prefilled link from the activity's
 * carThing, and unbind releases everything, throwing if it is called a second time.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.fuelConsumption;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType;
import com.cyvilio.native_tanktaler_android.util.Storage;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import support.outline.string.builder.StringOutline;

public class FuelConsumptionSettingsActivity_ViewBinding implements Unbinder {
    public FuelConsumptionSettingsActivity target;

    /**
     * Each tappable view is kept only so that unbind can detach its listener later.
     */
    public View doneButtonView;
    public View giveFeedbackView;
    public View calculatedRowView;
    public View readRowView;

    public FuelConsumptionSettingsActivity_ViewBinding(final FuelConsumptionSettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view is not
        // a TTRadioButton, so the layout must contain both buttons.
        target.calculatedRadioButton = Utils.findRequiredViewAsType(source, 2131363293, "field 'calculatedRadioButton'", TTRadioButton.class);
        target.readRadioButton = Utils.findRequiredViewAsType(source, 2131363294, "field 'readRadioButton'", TTRadioButton.class);
        view = Utils.findRequiredView(source, 2131362748, "method 'onGiveFeedbackTapped'");
        giveFeedbackView = view;
        // DebouncingOnClickListener makes a rapid double tap run the handler once, so the browser
        // is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // If carThing or its device is null, the URL argument is null. When only the fuel
                // data is missing, the consumption slot gets the literal UNKNOWN. The three %s
                // slots take, in order, the PlatformVersion.F result for the latest measured
                // average consumption, the current time as HH:mm in the default locale (for
                // example 14:05) and the device id. The two entries without = stay empty.
                CarThing thing = target.carThing;
                // Opens the feedback form prefilled with consumption, time and device id
                WebUtils.INSTANCE.openUrlInBrowser(target, thing != null && thing.getDevice() != null
                        ? String.format("https://docs.google.com/forms/d/e/FUEL_CONSUMPTION_FORM_ID/viewform?usp=pp_url&entry.560943303=%s&entry.107288732&entry.540998072=%s&entry.1595801037&entry.1628137063=%s",
                        thing.getStatus().getFuel() != null
                        ? PlatformVersion.F(thing.getStatus().getFuel()
                        .getLatestAverageConsumptionLPer100km(MeasurementType.MEASURED), 2, 2) : "UNKNOWN",
                        new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()),
                        thing.getDevice().getId()) : null, true);
            }
        });
        view = Utils.findRequiredView(source, 2131363322, "method 'onRippleViewCalculatedTapped'");
        calculatedRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Tapping the row that is already selected does nothing, so setUserInputMode runs
                // only on a real change.
                if (!target.calculatedRadioButton.checked) {
                    target.setUserInputMode();
                }
            }
        });
        view = Utils.findRequiredView(source, 2131363323, "method 'onRippleViewReadTapped'");
        readRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The calculated button is unchecked before the read button is checked, so the two
                // stay mutually exclusive. The measurement type is set directly here, unlike the
                // calculated row, which goes through setUserInputMode.
                if (!target.readRadioButton.checked) {
                    target.calculatedRadioButton.setChecked(false, true);
                    target.readRadioButton.setChecked(true, true);
                    target.measurementType = MeasurementType.MEASURED;
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_done_btnDone, "method 'onBtnDoneTapped'");
        doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Without a carThing there is no id to build the key from, so nothing is stored,
                // but finish still runs and the screen closes either way.
                if (target.carThing != null) {
                    Storage storage = target.getStorage();
                    MeasurementType type = target.measurementType;
                    CarThing thing = target.carThing;
                    // The key is the prefix plus the thing id, so a thing with id 42 stores its
                    // choice under fuelConsumption_42, which gives one saved entry per car.
                    storage.put(StringOutline.builderOf("fuelConsumption_").append(thing.getId()).toString(), type,
                            MeasurementType.class, false);
                }
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        FuelConsumptionSettingsActivity target = this.target;
        // Clearing target first makes a repeated unbind call end here with the exception instead
        // of working on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calculatedRadioButton = null;
        target.readRadioButton = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // handlers that capture the activity.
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
