/*
 * Reads trip data from an Event's EventExtraInformation: start and end addresses and locations,
 * timestamps, duration, distance and the merge flag. Locations and addresses are tagged by type.
 * Each lookup scans its array from the end, so the last entry of a type wins. Duration and
 * timestamps are derived from the start and end locations found this way. The constructor only
 * logs an error for events whose filter type is not trip_state, and still builds the aspect.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Date;

public class EventAspectTrip {

    private final Event                     event;
    private final EventExtraInformation     information;

    //----------------------------------------------------------------------------------------------
    public EventAspectTrip(Event event) {
        this.event = event;

        EventExtraInformation info = event.information;
        // A missing information object is replaced by defaults, so lookups see null arrays and
        // return null instead of failing.
        this.information = info == null ? new EventExtraInformation() : info;

        EventAspectFiltering.TriggerEventType eventType = event.filterAspect().getEventType();
        // A mismatch is only logged; the object is still built and reads whatever fields the event
        // has.
        if (eventType != EventAspectFiltering.TriggerEventType.trip_state) {
            RydLog.logError(this, "Requested trip aspect for non trip event: " + event + ". Bug?");
        }
    }

    //----------------------------------------------------------------------------------------------
    /**
     * How long the trip took to finish in milliseconds. If start/end locations' time stamps are
     * missing, null is returned.
     */
    public Long getDurationMs() {
        Location start = getStartLocation();
        Location end   = getEndLocation();
        // Both timestamps must be present; otherwise the duration is unknown and null is returned.
        if (start == null || start.getTimeStamp() == null) return null;
        if (end == null || end.getTimeStamp() == null) return null;

        // Plain end minus start in milliseconds, e.g. 10:00:00 to 10:25:00 gives 1,500,000.
        long diffMs = end.getTimeStamp().getTime() - start.getTimeStamp().getTime();
        return diffMs;
    }

    //----------------------------------------------------------------------------------------------
    public Address getEndAddress() {
        if (information.addresses == null) {
            return null;
        }

        // Scanning backwards makes the last end-typed address win; null slots are skipped.
        for (int i = information.addresses.length - 1; i >= 0; i--) {
            if (information.addresses[i] == null) {
                continue;
            }

            if (information.addresses[i].getAddressType() == Address.AddressType.end) {
                return information.addresses[i];
            }
        }

        return null;
    }

    //----------------------------------------------------------------------------------------------
    public Location getEndLocation() {
        if (information.locations == null) {
            return null;
        }

        // Uses the same backward scan as for addresses, e.g. [start A, end B, end C] gives C.
        for (int i = information.locations.length - 1; i >= 0; i--) {
            if (information.locations[i] == null) {
                continue;
            }

            if (information.locations[i].getLocationType() == Location.LocationType.end) {
                return information.locations[i];
            }
        }

        return null;
    }

    //----------------------------------------------------------------------------------------------
    public Address getStartAddress() {
        if (information.addresses == null) {
            return null;
        }

        // Start is also searched from the end, so with two start entries the later one is
        // returned, e.g. [start A, end B, start C] gives C.
        for (int i = information.addresses.length - 1; i >= 0; i--) {
            if (information.addresses[i] == null) {
                continue;
            }

            if (information.addresses[i].getAddressType() == Address.AddressType.start) {
                return information.addresses[i];
            }
        }

        return null;
    }

    //----------------------------------------------------------------------------------------------
    public Location getStartLocation() {
        if (information.locations == null) {
            return null;
        }

        for (int i = information.locations.length - 1; i >= 0; i--) {
            if (information.locations[i] == null) {
                continue;
            }

            if (information.locations[i].getLocationType() == Location.LocationType.start) {
                return information.locations[i];
            }
        }

        return null;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * @return null, if it's unknown.
     */
    public Date getTripEndTimeStamp() {
        Location endLocation = getEndLocation();
        // No end location means the end time is unknown, matching the documented null.
        if (endLocation == null) return null;

        return endLocation.getTimeStamp();
    }

    //----------------------------------------------------------------------------------------------
    //unit: meter
    public Integer getTripDistanceMeters() {
        return event.topUpAspect().getTripDistanceMeters();
    }

    public Date getStartTimeStamp() {
        Location startLocation = getStartLocation();
        return startLocation == null ? null : startLocation.getTimeStamp();
    }

    public double getTripDistanceKm() {
        Integer meters = getTripDistanceMeters();
        // Divides by 1000.0 so fractions survive, e.g. 1500 m gives 1.5 km; a null meter count
        // becomes 0.0.
        return meters == null ? 0.0 : meters / 1000.0;
    }

    //----------------------------------------------------------------------------------------------
    public String getTripId() {
        // The trip id is the event's triggerObject.
        return event.triggerObject;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Tells whether this trip is the result of a merge of multiple trips.
     */
    public boolean isMergedTrip() {
        // Defaults to false when the server omits isResultOfMerge.
        return information.isResultOfMerge;
    }
}
