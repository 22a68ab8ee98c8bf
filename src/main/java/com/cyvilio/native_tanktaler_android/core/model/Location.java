/*
 * Extends Coordinates with an optional address, name, raw timestamp and a start/end type string,
 * built by Jackson or from a LocationDto. The type string is mapped to a LocationType on every
 * call. The timestamp string is parsed into a Date once and cached.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.thing.LocationDto;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;

import java.util.Date;

public class Location extends Coordinates {

    public enum LocationType {
        start,
        end,
        unknown;

        /**
         * The match is exact and case-sensitive, so null, "Start" or any other string gives
         * unknown.
         */
        public static LocationType from(String type) {
            if( "start".equals(type) ) {
                return start;
            }
            else if( "end".equals(type) ) {
                return end;
            }
            return unknown;
        }
    }

    @JsonProperty
    public Address address;

    @JsonProperty
    private String name = "";

    @JsonProperty
    private String timestamp;

    @JsonProperty
    private String type;

    @JsonIgnore
    private Date timeStampAsDate;

    public Location() {
        super();
    }

    /**
     * A null name in the dto keeps the "" default, and a null address leaves address null.
     */
    public Location(LocationDto dto) {
        super(dto);
        this.timestamp = dto.getTimestamp();
        this.type = dto.getType();
        if( dto.getAddress() != null ) {
            this.address = new Address( dto.getAddress() );
        }
        if( dto.getName() != null ) {
            this.name = dto.getName();
        }
    }

    public Address getAddress() {
        return address;
    }

    public LocationType getLocationType() {
        return LocationType.from(type);
    }

    /**
     * Covers a null stored through setName or by Jackson, so callers always get a string.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public Date getTimeStamp() {
        // If parsing yields null, the cache stays empty and the next call parses again.
        if( timeStampAsDate == null && timestamp != null ) {
            timeStampAsDate = CalendarUtils.parseDate(timestamp);
        }
        return timeStampAsDate;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }
}
