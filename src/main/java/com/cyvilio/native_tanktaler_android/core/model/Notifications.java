/*
 * Holds the push-notification settings of one record: an id and an array of PushControl entries,
 * each with an enabled flag, a type string and optional start and end times. The objects come from
 * Jackson or from a NotificationsDto, whose list is copied into a new array. Type strings are
 * mapped lazily to PushControlType, and any unmatched string falls back to UNKNOWN.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.NotificationsDto;
import com.cyvilio.native_tanktaler_android.core.model.thing.PushControlDto;

import java.util.List;

public class Notifications {

    public enum PushControlType {
        NOTIFY_TOW_ALERT("NOTIFY_TOW_ALERT"),
        NOTIFY_TRIP_START("NOTIFY_TRIP_START"),
        BATTERY_LOW("BATTERY_LOW"),
        UNKNOWN("?");

        private final String serverString;

        PushControlType(String serverString) {
            this.serverString = serverString;
        }

        /**
         * Scans all constants with a case-sensitive comparison. A null input matches nothing and
         * returns UNKNOWN, and the input "?" also returns UNKNOWN because that is its server
         * string.
         */
        public static PushControlType parse(String serverString) {
            for(PushControlType type: PushControlType.values()) {
                if( type.getServerString().equals(serverString) ) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public String getServerString() {
            return serverString;
        }
    }

    static public class PushControl {
        @JsonProperty
        private boolean enabled = false;

        @JsonProperty
        private String type;

        @JsonProperty
        private Long startTime;

        @JsonProperty
        private Long endTime;

        @JsonIgnore
        private PushControlType parsedType;

        public PushControl() { /* JSON Serialization */ }

        /**
         * enabled stays false when the dto gives null; the start and end times are copied even
         * when null.
         */
        public PushControl(PushControlDto dto) {
            this.type = dto.getType();
            if( dto.getEnabled() != null )
                this.enabled = dto.getEnabled();
            this.startTime = dto.getStartTime();
            this.endTime = dto.getEndTime();
        }

        public Long getEndTime() {
            return endTime;
        }

        public Long getStartTime() {
            return startTime;
        }

        /**
         * Parsed once and cached. Because parse never returns null, a later change to type is not
         * picked up.
         */
        public PushControlType getType() {
            if( parsedType == null ) {
                parsedType = PushControlType.parse(type);
            }
            return parsedType;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    @JsonProperty
    private String _id = "";

    /**
     * Starts as an empty array, so a dto with a null list, or JSON without the key, still gives
     * callers an array.
     */
    @JsonProperty
    private PushControl[] pushControls = new PushControl[0];

    private void setPushControls(List<PushControlDto> list) {
        pushControls = new PushControl[list.size()];
        int i = 0;
        for(PushControlDto dto: list) {
            pushControls[i] = new PushControl(dto);
            i++;
        }
    }

    public Notifications() { /* JSON Serialization */ }

    public Notifications(NotificationsDto dto) {
        // The dto id is copied as it is and may replace the "" default with null.
        this._id = dto.getId();
        if( dto.getPushControls() != null ) {
            setPushControls(dto.getPushControls());
        }
    }

    public PushControl[] getPushControls() {
        return pushControls;
    }
}
