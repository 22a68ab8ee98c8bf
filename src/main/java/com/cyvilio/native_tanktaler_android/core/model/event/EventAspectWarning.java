/*
 * Exposes the diagnostic trouble code fields of a warning Event's EventExtraInformation. It also
 * lets callers attach breakdown-call data from a car's XCall aspect. The date getters parse the
 * stored strings with CalendarUtils on every call. bCallData stays null until injectXCall finds a
 * BCall feature.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectXCall;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingBCall;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCall;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

import java.util.Date;

public class EventAspectWarning {

    private final EventExtraInformation information;

    //----------------------------------------------------------------------------------------------
    public EventAspectWarning(Event event) {
        EventExtraInformation info = event.information;
        // Falling back to a default information object means the text getters return its
        // empty-string defaults instead of failing.
        this.information = info == null ? new EventExtraInformation() : info;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Tries to add the BCall data from a
     * {@link com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCall}
     * if available.
     */
    public void injectXCall(CarThingAspectXCall aspect) {
        // Without a BCall feature nothing is changed, so bCallData keeps any earlier value.
        CarThingFeatureBCall bCallFeature = aspect.getBCallFeature();
        if (bCallFeature == null) {
            return;
        }

        // Copies the DTC card and breakdown number into a new CarThingBCall stored on the shared
        // information. That field is @JsonIgnore, so this is where its value comes from.
        information.bCallData = new CarThingBCall(bCallFeature.getDtcCard(),
                                                  bCallFeature.getBreakdownNumber());
    }

    //----------------------------------------------------------------------------------------------
    public CarThingBCall getBcallData() {
        return information.bCallData;
    }

    //----------------------------------------------------------------------------------------------
    public String getDtcCode() {
        return information.code;
    }

    //----------------------------------------------------------------------------------------------
    public String getDtcDescription() {
        return information.description;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * @return the parsed end date of the DTC.
     */
    public Date getDtcEndDate() {
        // endDate is stored as a string, empty by default, and is parsed again on each call.
        return CalendarUtils.parseDate(information.endDate);
    }

    //----------------------------------------------------------------------------------------------
    public String getDtcSubSystemText() {
        return information.subSystemText;
    }

    //----------------------------------------------------------------------------------------------
    public String getDtcSystemText() {
        return information.systemText;
    }

    //----------------------------------------------------------------------------------------------
    public Date getDtcStartDate() {
        return CalendarUtils.parseDate(information.startDate);
    }
}
