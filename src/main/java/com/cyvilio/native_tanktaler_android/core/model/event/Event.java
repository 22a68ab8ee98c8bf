/*
 * A JSON-mapped event record that hands its interpretation to aspect helpers. Each aspect method
 * builds its helper around this Event on first call and stores it in a @JsonIgnore field, so later
 * calls return the same instance. The aspects read the public fields directly, above all
 * information and the trigger type strings. Some aspects keep their own caches, so a field changed
 * after an aspect has read it may not be seen through that aspect. getTimeStamp resolves a Date
 * once from sampleTime, then dateCreated, then a fallback, and keeps it.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.ServerText;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Date;

public class Event {

    @JsonProperty
    public String account;

    @JsonProperty
    public ServerText textLabel;

    @JsonProperty
    public double statusPointsEarned;

    @JsonProperty
    public double statusPointsRedeemed;

    /**
     * Defaults to -1 when the JSON has no balance; the scoring aspect casts it to int, so it then
     * reports -1.
     */
    @JsonProperty
    public double currentStatusPointsBalance = -1;

    @JsonProperty
    public String triggerObject;

    @JsonProperty
    public String triggerEventType;

    @JsonProperty
    public String triggerEventTypeAtSource;

    @JsonProperty
    public String thing;

    @JsonProperty
    public String dateCreated;

    @JsonProperty
    public String sampleTime;

    @JsonProperty
    public EventExtraInformation information;

    @JsonProperty
    public String _id;

    @JsonProperty
    public String uid            = "";

    /**
     * Filled lazily by getTimeStamp and never read from JSON; once set, no parsing happens again.
     */
    @JsonIgnore
    public Date   timeStamp      = null;

    @JsonIgnore
    private EventAspectCost      costAspect;

    @JsonIgnore
    private EventAspectFiltering filterAspect;

    @JsonIgnore
    private EventAspectInternal  internalAspect;

    @JsonIgnore
    private EventAspectNotice    noticeAspect;

    @JsonIgnore
    private EventAspectPayment   paymentAspect;

    @JsonIgnore
    private EventAspectScoring   scoringAspect;

    @JsonIgnore
    private EventAspectTopUp     topUpAspect;

    @JsonIgnore
    private EventAspectTrip      tripAspect;

    @JsonIgnore
    private EventAspectTaxBook   taxBookAspect;

    @JsonIgnore
    private EventAspectWarning   warningAspect;

    // == ASPECTS ==========================================================================================================================================================

    /**
     * Filtering aspect of the Event.
     *
     * @return The aspect instance.
     */
    public EventAspectFiltering filterAspect() {
        // The filtering helper caches the parsed type and category, so reusing this one instance
        // means the server strings are parsed at most once.
        if (this.filterAspect == null)  this.filterAspect = new EventAspectFiltering(this);
        return this.filterAspect;
    }

    /**
     * Cost aspect of the Event.
     *
     * @return The cost instance.
     */
    public EventAspectCost costAspect() {
        if (this.costAspect == null)  this.costAspect = new EventAspectCost(this);
        return this.costAspect;
    }

    /**
     * Internal aspect of the Event.
     *
     * @return The internal aspect instance.
     */
    public EventAspectInternal internalAspect() {
        if (this.internalAspect == null)  this.internalAspect = new EventAspectInternal(this);
        return this.internalAspect;
    }

    /**
     * Notice aspect of the Event.
     *
     * @return The notice aspect instance.
     */
    public EventAspectNotice noticeAspect() {
        if (this.noticeAspect == null)  this.noticeAspect = new EventAspectNotice(this);
        return this.noticeAspect;
    }

    /**
     * Payment aspect of the Event.
     *
     * @return The payment aspect instance.
     */
    public EventAspectPayment paymentAspect() {
        if (this.paymentAspect == null)  this.paymentAspect = new EventAspectPayment(this);
        return this.paymentAspect;
    }

    /**
     * Scoring aspect of the Event.
     *
     * @return The scoring aspect instance.
     */
    public EventAspectScoring scoringAspect() {
        if (this.scoringAspect == null)  this.scoringAspect = new EventAspectScoring(this);
        return this.scoringAspect;
    }

    /**
     * Top-up aspect of the Event.
     *
     * @return The top-up aspect instance.
     */
    public EventAspectTopUp topUpAspect() {
        if (this.topUpAspect == null)  this.topUpAspect = new EventAspectTopUp(this);
        return this.topUpAspect;
    }

    /**
     * Trip aspect of the Event.
     *
     * @return The trip aspect instance.
     */
    public EventAspectTaxBook taxBookAspect() {
        if (this.taxBookAspect == null)  this.taxBookAspect = new EventAspectTaxBook(this);
        return this.taxBookAspect;
    }

    public EventAspectTrip tripAspect() {
        if (this.tripAspect == null)  this.tripAspect = new EventAspectTrip(this);
        return this.tripAspect;
    }

    /**
     * Warning aspect of the Event.
     *
     * @return The warning aspect instance.
     */
    public EventAspectWarning warningAspect() {
        if (this.warningAspect == null)  this.warningAspect = new EventAspectWarning(this);
        return this.warningAspect;
    }

    // == GETTER AND SETTER ================================================================================================================================================


    public String getId() { return this._id; }

    /**
     * Gives an empty string when there is no label, otherwise whatever the label's getText
     * returns.
     */
    public String getText() { return this.textLabel == null ? "" : this.textLabel.getText(); }

    public String getThingId() { return this.thing; }

    public Date getTimeStamp() {
        if (this.timeStamp == null) {
            // sampleTime is tried first, and only when it is not empty.
            if (!StringUtils.isEmpty(this.sampleTime)) {
                this.timeStamp = CalendarUtils.parseDate(this.sampleTime);
            }
            if (this.timeStamp == null) {
                RydLog.logWarning(this, "Sample time was missing");
                // Reached when sampleTime was empty or did not parse, with a warning logged first.
                this.timeStamp = CalendarUtils.parseDate(this.dateCreated);
            }
            if (this.timeStamp == null) {
                RydLog.logError(this, "Sample time AND creation date were missing");
                // 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms; the trailing l makes the last
                // multiplication use long arithmetic.
                this.timeStamp = new Date(System.currentTimeMillis() - (15 * 24 * 60 * 60 * 1000l)); // set date to fifteen days in the past
            }
        }
        return this.timeStamp;
    }

    /**
     * Passing null makes the next getTimeStamp resolve the date again from the raw strings.
     */
    public void setTimeStamp(final Date timeStamp) { this.timeStamp = timeStamp; }

    /**
     * An existing filtering aspect that has already cached its type will not pick up this change.
     */
    public void setTriggerEventType(final String type) { this.triggerEventType = type; }

    @Override
    public String toString() {
        // Calls getTimeStamp, so printing an event can trigger parsing, logging and caching of the
        // timestamp.
        return _id + "," + triggerEventType + "," + getTimeStamp();
    }
}
